/*
 * Stores the byte array it receives in the wrapped Bundle under the "sharing_da_thumb_data" key,
 * replacing any earlier value.
 */
package ability.awareness;

import android.os.Bundle;

import java.util.function.Consumer;

public final class SharingThumbConsumer implements Consumer {
    public final Bundle bundle;

    @Override
    public final void accept(Object thumbData) {
        this.bundle.putByteArray("sharing_da_thumb_data", (byte[]) thumbData);
    }

    public SharingThumbConsumer(Bundle bundle) {
        this.bundle = bundle;
    }
}
