package com.huawei.abilitygallery.support.expose.entities.event;

/**
 * Eventbus for receiving home key.
 */
public class HomeKeyBroadcastReceiverEvent {
}
