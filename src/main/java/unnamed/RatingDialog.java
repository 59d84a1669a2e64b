package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The rate-app dialog. Builder wraps the platform's AlertDialog.Builder with chained calls.
 */
public class RatingDialog {

    public static class Builder {
        private AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder title(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder message(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder positiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder negativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder icon(int icon) {
            builder.setIcon(icon);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
