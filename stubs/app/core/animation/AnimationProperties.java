/*
 * Stand-in for the vendor physics animation kit's view properties (app.core.animation), which no registry
 * serves: the view floats that an animation can drive.
 */
package app.core.animation;

import android.view.View;

public final class AnimationProperties {
    public static final ValueProperty<View> ALPHA = new ValueProperty<View>("alpha") {
        @Override
        public float getValue(View view) {
            return view.getAlpha();
        }

        @Override
        public void setValue(View view, float value) {
            view.setAlpha(value);
        }
    };

    public static final ValueProperty<View> ROTATION = new ValueProperty<View>("rotation") {
        @Override
        public float getValue(View view) {
            return view.getRotation();
        }

        @Override
        public void setValue(View view, float value) {
            view.setRotation(value);
        }
    };

    public static final ValueProperty<View> ROTATION_X = new ValueProperty<View>("rotationX") {
        @Override
        public float getValue(View view) {
            return view.getRotationX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setRotationX(value);
        }
    };

    public static final ValueProperty<View> ROTATION_Y = new ValueProperty<View>("rotationY") {
        @Override
        public float getValue(View view) {
            return view.getRotationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setRotationY(value);
        }
    };

    public static final ValueProperty<View> SCALE_X = new ValueProperty<View>("scaleX") {
        @Override
        public float getValue(View view) {
            return view.getScaleX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
        }
    };

    public static final ValueProperty<View> SCALE_Y = new ValueProperty<View>("scaleY") {
        @Override
        public float getValue(View view) {
            return view.getScaleY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleY(value);
        }
    };

    public static final ValueProperty<View> TRANSLATION_X = new ValueProperty<View>("translationX") {
        @Override
        public float getValue(View view) {
            return view.getTranslationX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationX(value);
        }
    };

    private AnimationProperties() {
    }
}
