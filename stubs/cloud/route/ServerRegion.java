/*
 * Stand-in for the cloud route SDK's cloud.route.ServerRegion: the region of a cloud server.
 */
package cloud.route;

public enum ServerRegion {
    CHINA, GERMANY, RUSSIA, SINGAPORE, UNKNOWN
}
