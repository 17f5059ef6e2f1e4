/* Stand-in for the tooltip library (not served by any registry here): only what the screens call. */
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a text (spans kept, so a bulleted list from BulletTextUtil stays bulleted) in a popup
 * below its anchor, at most maxWidth pixels wide. A touch anywhere closes it.
 */
public class Tooltip {

    public enum Gravity {BOTTOM}

    public static class ClosePolicy {
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy();
    }

    public static class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public interface TooltipView {
        void show();

        void hide();

        boolean isShown();
    }

    public static class Builder {
        final int id;
        View anchor;
        CharSequence text = "";
        int maxWidth = Integer.MAX_VALUE;
        long activateDelay;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            return this;
        }

        /**
         * Both arguments are ignored, so this stub never hides the popup once showDuration runs
         * out, unlike the library, which closes a tooltip after its show duration.
         */
        public Builder closePolicy(ClosePolicy policy, long showDuration) {
            return this;
        }

        public Builder activateDelay(long delayMillis) {
            activateDelay = delayMillis;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder isBulletList(boolean bulletList) {
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /**
         * The flag is ignored and no arrow is ever drawn, unlike the library, which draws an arrow
         * pointing at the anchor when asked.
         */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        /**
         * No floating animation ever runs in this stub, unlike the library, which animates the
         * tooltip with the given builder.
         */
        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new PopupTooltip(context, builder);
    }

    private static class PopupTooltip implements TooltipView {
        private final Context context;
        private final Builder builder;
        private final PopupWindow popup;

        PopupTooltip(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
            TextView textView = new TextView(context);
            textView.setText(builder.text);
            textView.setMaxWidth(builder.maxWidth);
            textView.setTextColor(Color.WHITE);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            popup = new PopupWindow(textView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new ColorDrawable(0xEE333333));
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hide();
                    return true;
                }
            });
        }

        @Override
        public void show() {
            if (builder.anchor != null && builder.anchor.getWindowToken() != null) {
                popup.showAsDropDown(builder.anchor);
            } else if (context instanceof Activity) {
                popup.showAtLocation(((Activity) context).getWindow().getDecorView(), android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void hide() {
            popup.dismiss();
        }

        @Override
        public boolean isShown() {
            return popup.isShowing();
        }
    }
}
