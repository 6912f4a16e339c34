/*
 * Common base for this package's screens; it adds nothing to NewBaseActivity.
 */
package app.privovia;

import xfkj.elvalia.base.NewBaseActivity;

public abstract class BasePrivoViaActivity extends NewBaseActivity {
}
