/*
 * Maps each permission name constant to a drawable resource id in a static table filled once when
 * the class loads. getPermissionsIconMap exposes that table so callers can look up the icon for a
 * permission string.
 */
package com.huawei.abilitygallery.util;

import ability.resource.DrawableIds;

import java.util.HashMap;

/**
 * Ability  Gallery Constants
 *
 */
public class AbilityGalleryConstants {
    /**
     * Permission names
     */
    public static final String HAG_MEDIA = "HAG_MEDIA";
    public static final String HAG_TELEPHONE = "HAG_TELEPHONE";
    public static final String HAG_LOCATION = "HAG_LOCATION";
    public static final String HAG_CAMERA = "HAG_CAMERA";
    public static final String HAG_MICROPHONE = "HAG_MICROPHONE";
    public static final String HAG_ACTIVITY_MOTION = "HAG_ACTIVITY_MOTION";
    public static final String HAG_CONTACTS = "HAG_CONTACTS";
    public static final String HAG_MESSAGE = "HAG_MESSAGE";
    public static final String HAG_CALL_LOG = "HAG_CALL_LOG";
    public static final String HAG_CALENDAR = "HAG_CALENDAR";
    public static final String HAG_HEALTH_DATA = "HAG_HEALTH_DATA";

    /**
     * One entry per permission constant above; a name not listed here has no entry, so a get on
     * the map returns null.
     */
    private static final HashMap<String, Integer> PERMISSIONS_ICON = new HashMap<>();

    static {
        PERMISSIONS_ICON.put(HAG_MEDIA, DrawableIds.ic_public_folder);
        PERMISSIONS_ICON.put(HAG_TELEPHONE, DrawableIds.ic_public_phone);
        PERMISSIONS_ICON.put(HAG_LOCATION, DrawableIds.ic_camera_setting_location_tag);
        PERMISSIONS_ICON.put(HAG_CAMERA, DrawableIds.ic_public_camera);
        PERMISSIONS_ICON.put(HAG_MICROPHONE, DrawableIds.ic_public_voice);
        PERMISSIONS_ICON.put(HAG_ACTIVITY_MOTION, DrawableIds.ic_activity_motion);
        PERMISSIONS_ICON.put(HAG_CONTACTS, DrawableIds.ic_public_contacts_group);
        PERMISSIONS_ICON.put(HAG_MESSAGE, DrawableIds.ic_public_message);
        PERMISSIONS_ICON.put(HAG_CALL_LOG, DrawableIds.ic_call_log);
        PERMISSIONS_ICON.put(HAG_CALENDAR, DrawableIds.ic_public_calendar);
        PERMISSIONS_ICON.put(HAG_HEALTH_DATA, DrawableIds.ic_health_data);
    }

    /**
     * Private so the class is used only through its static members.
     */
    private AbilityGalleryConstants() {
    }

    /**
     * getPermissionsIconMap
     *
     * @return HashMap<String, Integer>
     */
    public static HashMap<String, Integer> getPermissionsIconMap() {
        // Returns the same map object, not a copy, so a put or remove by any caller changes what
        // every later caller sees.
        return PERMISSIONS_ICON;
    }
}
