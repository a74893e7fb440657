// Stand-in for the NotificationBuilder library (barxdroid.NotificationBuilder). The app only constructs it.
package barxdroid.NotificationBuilder;

/**
 * Has no members, unlike the library's class.
 */
public class NotificationBuilder {
}
