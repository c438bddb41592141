/*
 * The host's part under Robolectric: a text toast is made as Android makes it for an app that
 * targets API 29 or lower (this app targets 28), with a view that holds android.R.id.message, which
 * ToastUtils styles. Robolectric's own toast has no view. Enabled in robolectric.properties.
 */
package standin;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        // Android inflates its own toast layout with a styled background here; this one is a bare
        // LinearLayout that holds only the message.
        LinearLayout view = new LinearLayout(context);
        view.addView(message);
        toast.setView(view);
        toast.setText(text);
        return toast;
    }
}
