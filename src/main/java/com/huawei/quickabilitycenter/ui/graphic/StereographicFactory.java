/*
 * Builds one of three shape views at random for a caller's context, through one shared instance.
 * getInstance returns the holder's instance, which the JVM creates when the holder class is first
 * used. createRandomStereographic draws a number from that instance's SecureRandom and maps it to
 * a shape type.
 */
package com.huawei.quickabilitycenter.ui.graphic;

import android.content.Context;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.FaLog;

import java.security.SecureRandom;

public class StereographicFactory {
    private static final String TAG = StereographicFactory.class.getName();

    private static final int RANDOM_BOUND = 100;

    private static final int TYPE_PYRAMID = 0;

    private static final int TYPE_CYLINDER = 1;

    private static final int TYPE_CUBOID = 2;

    private static final int MAX_TYPE_COUNT = 3;

    private final SecureRandom random;

    private StereographicFactory() {
        this.random = new SecureRandom();
    }

    public static StereographicFactory getInstance() {
        return StereographicFactoryHolder.INSTANCE;
    }

    public Stereographic createRandomStereographic(Context context) {
        // A null context is logged and answered with null, so callers must check the result.
        if (context == null) {
            FaLog.error(TAG, "context of createRandomStereographic can not be null");
            return null;
        }
        Stereographic result = null;
        // Taking 0 to 99 modulo 3 gives 34 values for type 0 and 33 each for types 1 and 2, so a
        // pyramid comes out slightly more often.
        int type = random.nextInt(RANDOM_BOUND) % MAX_TYPE_COUNT;
        switch (type) {
            case TYPE_PYRAMID:
                result = new Pyramid(context);
                break;
            case TYPE_CYLINDER:
                result = new Cylinder(context);
                break;
            case TYPE_CUBOID:
                result = new Cuboid(context);
                break;
            default:
                LogHelper.logMessageWithValue("Stereographic type is error, type = ", type, TAG);
                break;
        }
        return result;
    }

    public static class StereographicFactoryHolder {
        private static final StereographicFactory INSTANCE = new StereographicFactory();

        private StereographicFactoryHolder() {
        }
    }
}
