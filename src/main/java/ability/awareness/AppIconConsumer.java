/*
 * Stores the byte array it receives in the wrapped Bundle under the "da_app_icon" key, replacing
 * any earlier value there.
 */
package ability.awareness;

import android.os.Bundle;

import java.util.function.Consumer;

public final class AppIconConsumer implements Consumer {
    public final Bundle bundle;

    @Override
    public final void accept(Object iconData) {
        this.bundle.putByteArray("da_app_icon", (byte[]) iconData);
    }

    public AppIconConsumer(Bundle bundle) {
        this.bundle = bundle;
    }
}
