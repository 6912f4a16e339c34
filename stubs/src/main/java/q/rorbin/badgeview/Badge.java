/*
 * Stand-in for the q.rorbin.badgeview library, which no registry serves: a number badge shown on a
 * view (only the members the app calls).
 */
package q.rorbin.badgeview;

/** A badge bound to a view. */
public interface Badge {
    /** Shows the number; 0 hides the badge. */
    Badge setBadgeNumber(int badgeNum);

    /** Moves the badge from its corner by offset (dp when isDpValue). */
    Badge setGravityOffset(float offset, boolean isDpValue);

    /** Shows the badge over the target's top end corner. */
    Badge bindTarget(android.view.View targetView);
}
