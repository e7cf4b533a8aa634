/*
 * Builds the keyboard in code from layout descriptions. The constructor flattens every KeyLayout
 * for the type and colour scheme into one list and shows the first. show(KeyLayout) recomputes the
 * scale, restyles the top bar and rebuilds each key view at absolute margins inside a FrameLayout.
 * A tap goes to press, which calls the Listener and then switches to the key's target layout, so
 * layouts chain into one another through their ids.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.mobile.sipkeyboard.layout.KeyLayout;
import com.lorvatix.mobile.sipkeyboard.layout.KeyboardLayouts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's keyboard: a top bar (logo and Done) over the key rows of the current layout. Keys
 * that name a target switch to the layout with that id; sizes are scaled from the layout's width
 * to the screen's.
 */
public class SipKeyboardView extends LinearLayout {
    /**
     * The pressed state set, shared by text colours and backgrounds.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    /** The top bar's height, in the layouts' units. */
    private static final float BAR_HEIGHT = 88;

    /** What the keys do to the field. */
    public interface Listener {
        void onInput(String title);

        void onDelete();

        void onDone();
    }

    private final List<KeyLayout> layouts = new ArrayList<>();
    private final Listener listener;
    private final LinearLayout bar;
    private final TextView done;
    private final FrameLayout keys;
    private KeyLayout current;
    /**
     * Screen pixels per layout unit, recomputed on every show; it stays 1 until a layout is shown.
     */
    private float scale = 1;

    public SipKeyboardView(Context context, SIPKeyboardType type, BitmapDrawable logo, Listener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        // The scheme is read once, at construction, from the system night mode.
        boolean night = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        KeyLayout[][] groups = KeyboardLayouts.getInstance(context, type, night ? DisplayMode.DARK : DisplayMode.LIGHT)
                .getKeyLayouts();
        // Null groups and null entries are skipped; list order decides which layout is shown
        // first.
        for (int i = 0; groups != null && i < groups.length; i++) {
            for (int j = 0; groups[i] != null && j < groups[i].length; j++) {
                if (groups[i][j] != null) {
                    layouts.add(groups[i][j]);
                }
            }
        }
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView logoView = new ImageView(context);
        logoView.setImageDrawable(logo);
        // Weight 1 lets the logo take all the width left beside Done.
        bar.addView(logoView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        done = new TextView(context);
        done.setText("完成");
        done.setPadding(24, 0, 24, 0);
        done.setOnClickListener(v -> listener.onDone());
        bar.addView(done, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(bar);
        keys = new FrameLayout(context);
        addView(keys);
        if (!layouts.isEmpty()) {
            show(layouts.get(0));
        }
    }

    /** The keyboard's height in pixels, top bar included. */
    public int getKeyboardHeight() {
        // Bar and key area in layout units, times the scale: a 432-unit layout of width 750 on a
        // 1080 px screen gives (88 + 432) * 1.44 = 748.8, so 749. Returns 0 before any layout is
        // shown.
        return current == null ? 0 : Math.round((BAR_HEIGHT + (float) current.getKeyboardParams().optDouble("height", 0)) * scale);
    }

    /** Shows the layout whose keyboardParams id is the given one; an unknown id changes nothing. */
    public void show(int id) {
        for (KeyLayout layout : layouts) {
            if (layout.getId() == id) {
                show(layout);
                return;
            }
        }
    }

    private void show(KeyLayout layout) {
        current = layout;
        JSONObject board = layout.getKeyboardParams();
        // Maps the layout's width, 750 by default, onto the screen's pixel width.
        scale = getResources().getDisplayMetrics().widthPixels / (float) board.optDouble("width", 750);
        int background = Color.parseColor(board.optString("backgroundColor", "#DCE0E5"));
        setBackgroundColor(background);
        // Picks a readable Done colour from the background's brightness: the default #DCE0E5 sums
        // to 673, which is not below 384, so Done is black.
        done.setTextColor(Color.red(background) + Color.green(background) + Color.blue(background) < 384 ? Color.WHITE : Color.BLACK);
        // Valid because addView gave the bar default layout parameters.
        bar.getLayoutParams().height = Math.round(BAR_HEIGHT * scale);
        // Old key views are dropped, so each layout starts from an empty key area.
        keys.removeAllViews();
        // With no default given, a missing height reads as NaN, which rounds to 0.
        keys.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.round((float) board.optDouble("height") * scale)));
        for (KeyLayout.Key key : layout.getKeys()) {
            keys.addView(keyView(key), place(key));
        }
    }

    private FrameLayout.LayoutParams place(KeyLayout.Key key) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(key.width * scale), Math.round(key.height * scale));
        lp.leftMargin = Math.round(key.x * scale);
        lp.topMargin = Math.round(key.y * scale);
        return lp;
    }

    private View keyView(KeyLayout.Key key) {
        JSONArray image = key.style.optJSONArray("image");
        JSONArray colors = key.style.optJSONArray("color");
        View view;
        if (image != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Image names give the normal and then the pressed drawable; a name with no drawable
            // resource yields null for that state.
            imageView.setImageDrawable(states(drawable(image.optString(0)), drawable(image.optString(1))));
            view = imageView;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(key.title);
            // The font size, 36 units by default, is scaled to pixels like every other dimension.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) key.style.optDouble("fontSize", 36) * scale);
            if (colors != null) {
                // The pressed colour must come first, because a ColorStateList uses the first
                // matching state set and the empty set matches every state; the JSON lists the
                // normal colour first and the pressed one second.
                text.setTextColor(new ColorStateList(new int[][] {PRESSED, {}},
                        new int[] {Color.parseColor(colors.optString(1)), Color.parseColor(colors.optString(0))}));
            }
            view = text;
        }
        JSONArray desc = key.params.optJSONArray("desc");
        if (desc != null) {
            // Index 0 is used when the default locale's language is zh, index 1 otherwise.
            view.setContentDescription(desc.optString("zh".equals(Locale.getDefault().getLanguage()) ? 0 : 1));
        }
        JSONArray backgrounds = key.style.optJSONArray("backgroundColor");
        if (backgrounds != null) {
            // The corner radius scales with the layout, like the key's size.
            float radius = (float) key.style.optDouble("cornerRadius", 0) * scale;
            view.setBackground(states(round(backgrounds.optString(0), radius), round(backgrounds.optString(1), radius)));
        }
        view.setOnClickListener(v -> press(key));
        if ("capslock".equals(key.type)) {
            // A long press on caps lock types one capital letter: it opens the group's ferry
            // layout, whose letter keys go back to their target after typing.
            view.setOnLongClickListener(v -> {
                for (KeyLayout layout : layouts) {
                    if (layout.getCatalog() == current.getCatalog() && hasType(layout, "ferry_letter")) {
                        show(layout);
                        return true;
                    }
                }
                // With no matching ferry layout, the long press is left unconsumed.
                return false;
            });
        }
        return view;
    }

    private void press(KeyLayout.Key key) {
        // The key's own action runs first, then any target switch; a target below 0 keeps the
        // current layout.
        if (key.isInput()) {
            listener.onInput(key.title);
        } else if ("delete".equals(key.type)) {
            listener.onDelete();
        } else if ("done".equals(key.type)) {
            listener.onDone();
        }
        if (key.target >= 0) {
            show(key.target);
        }
    }

    private static boolean hasType(KeyLayout layout, String type) {
        for (KeyLayout.Key key : layout.getKeys()) {
            if (type.equals(key.type)) {
                return true;
            }
        }
        return false;
    }

    private Drawable drawable(String name) {
        int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        // getIdentifier returns 0 when no drawable by that name exists in the app's package.
        return id == 0 ? null : getContext().getDrawable(id);
    }

    private static Drawable round(String color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static StateListDrawable states(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        // Pressed is added before the empty state set, which matches any state, so a press can
        // take effect.
        states.addState(PRESSED, pressed);
        states.addState(new int[0], normal);
        return states;
    }
}
