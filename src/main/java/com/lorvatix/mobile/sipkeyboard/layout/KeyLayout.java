/*
 * Builds keyboard keys from a layered JSON layout document. Each document given to apply is copied
 * and deep-merged into one private JSONObject, so later layers override earlier ones and the
 * caller's objects stay untouched. getKeys walks keyboardParams.columns row by row. For each key
 * it merges the type's default entry, any column-run entries and the key's own entry, then places
 * keys left to right and rows top to bottom. Nothing is cached: each getKeys call rebuilds the
 * list from the current merged document, so applying another document changes the next result.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One keyboard layout: a document with the sections keyboardParams, keyStyles and keyParams.
 * Key entries are named key_ROW_COL, or key_ROW_FIRST_LAST for a run of columns; normalInputKey
 * and normalFunctionKey give the defaults for input keys and for function keys.
 */
public class KeyLayout {
    /** Key types that type their title. */
    private static final List<String> INPUT_TYPES = Arrays.asList("letter", "digit", "symbol", "ferry_letter");

    /**
     * The merged document; only apply changes it, and section and entry read from it without
     * changing it.
     */
    private final JSONObject json = new JSONObject();
    /**
     * Null until apply(LayoutCatalog) is called.
     */
    private LayoutCatalog catalog;

    /** Copies the document, so that applying a child never changes the shared parent document. */
    public KeyLayout(JSONObject params) {
        apply(params);
    }

    /** Overlays a child document entry by entry: objects merge, other values replace. */
    public void apply(JSONObject params) {
        if (params == null) {
            return;
        }
        try {
            // Reparsing from toString copies the whole document, arrays included, so later merges
            // into json never reach objects the caller still holds; a document that cannot be
            // reparsed surfaces as IllegalArgumentException.
            merge(json, new JSONObject(params.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Records the group this layout belongs to. */
    public void apply(LayoutCatalog catalog) {
        this.catalog = catalog;
    }

    public LayoutCatalog getCatalog() {
        return catalog;
    }

    public JSONObject getKeyboardParams() {
        return section("keyboardParams");
    }

    public int getId() {
        // -1 when keyboardParams or its id is missing.
        return getKeyboardParams().optInt("id", -1);
    }

    /**
     * The keys in row order, placed in the document's units: each row starts at the keyboard's
     * leftMargin and keys sit keySpacing apart, unless a key gives its own leftMargin (the gap
     * before it); rows sit rowSpacing apart below topMargin. Input keys take the next character of
     * the titles their type names; a style's title replaces it.
     */
    public List<Key> getKeys() {
        JSONObject board = getKeyboardParams(), styles = section("keyStyles"), params = section("keyParams");
        JSONArray columns = board.optJSONArray("columns");
        List<Key> keys = new ArrayList<>();
        // Titles taken so far per kind: 0 digit, 1 symbol, 2 letter, which letter and ferry_letter
        // share; the counts run across all rows.
        int[] used = new int[3];
        float y = (float) board.optDouble("topMargin", 0);
        for (int row = 0; columns != null && row < columns.length(); row++) {
            float x = 0, rowHeight = 0;
            for (int col = 0; col < columns.optInt(row); col++) {
                Key key = new Key();
                // The key's own and run entries alone, without defaults, decide its type, and the
                // type then picks the default entry below.
                JSONObject own = entry(params, row, col);
                key.type = own.optString("type");
                String base = INPUT_TYPES.contains(key.type) ? "normalInputKey" : "normalFunctionKey";
                key.params = entry(params, row, col, params.optJSONObject(base));
                key.style = entry(styles, row, col, styles.optJSONObject(base));
                key.row = row;
                key.col = col;
                key.target = key.params.optInt("target", -1);
                // A key's leftMargin, which may also come from normalInputKey or
                // normalFunctionKey, replaces the board's gap. Example: board leftMargin 4,
                // keySpacing 2, widths 10: the first key sits at 4 and the second at 4 + 10 + 2 =
                // 16.
                x += key.params.optDouble("leftMargin", board.optDouble(col == 0 ? "leftMargin" : "keySpacing", 0));
                key.x = x;
                key.y = y;
                key.width = (float) key.params.optDouble("width", 0);
                key.height = (float) key.params.optDouble("height", 0);
                // Any type other than digit or symbol, function keys included, indexes
                // letterTitles, but only input types take a title from it.
                int kind = key.type.equals("digit") ? 0 : key.type.equals("symbol") ? 1 : 2;
                String titles = board.optString(new String[] {"digitTitles", "symbolTitles", "letterTitles"}[kind]);
                if (INPUT_TYPES.contains(key.type) && used[kind] < titles.length()) {
                    // Takes one character and advances that kind's count; with digitTitles "123"
                    // the third digit key gets "3" and a fourth gets none.
                    key.title = titles.substring(used[kind], ++used[kind]);
                }
                // A style title wins even when it is empty; a key with neither ends up with an
                // empty title, never null.
                key.title = key.style.optString("title", key.title == null ? "" : key.title);
                x += key.width;
                rowHeight = Math.max(rowHeight, key.height);
                keys.add(key);
            }
            // The row advances by its tallest key; a row with no keys still adds rowSpacing.
            y += rowHeight + (float) board.optDouble("rowSpacing", 0);
        }
        return keys;
    }

    private JSONObject section(String name) {
        JSONObject section = json.optJSONObject(name);
        // A missing section reads as a fresh empty object, so anything written to it is lost.
        return section == null ? new JSONObject() : section;
    }

    /** A key's entry: the defaults, then the runs of columns that hold it, then its own entry. */
    private static JSONObject entry(JSONObject section, int row, int col, JSONObject... defaults) {
        JSONObject out = new JSONObject();
        try {
            for (JSONObject d : defaults) {
                if (d != null) {
                    merge(out, d);
                }
            }
            // Four-part names (runs, key_ROW_FIRST_LAST) merge before three-part ones (a single
            // key, where FIRST and LAST are both COL), so a key's own entry overrides any run that
            // covers it. Names of other shapes, such as normalInputKey, fail the length check
            // before anything is parsed.
            for (int parts = 4; parts >= 3; parts--) {
                for (Iterator<String> names = section.keys(); names.hasNext(); ) {
                    String name = names.next();
                    String[] p = name.split("_");
                    if (p.length == parts && p[0].equals("key") && Integer.parseInt(p[1]) == row
                            && Integer.parseInt(p[2]) <= col && col <= Integer.parseInt(p[parts - 1])) {
                        merge(out, section.getJSONObject(name));
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> names = from.keys(); names.hasNext(); ) {
            String name = names.next();
            Object value = from.get(name), old = into.opt(name);
            // Two objects merge key by key, recursively; anything else replaces the old value. An
            // object is stored as a copy, so later merges into it never change the source section.
            if (value instanceof JSONObject && old instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) value);
            } else {
                into.put(name, value instanceof JSONObject ? new JSONObject(value.toString()) : value);
            }
        }
    }

    /** One key of a layout, in the document's units. */
    public static class Key {
        public int row, col, target;
        public float x, y, width, height;
        public String type, title;
        /** The key's merged keyParams and keyStyles entries. */
        public JSONObject params, style;

        /**
         * True for letter, digit, symbol and ferry_letter, the same test getKeys uses to choose
         * normalInputKey.
         */
        public boolean isInput() {
            return INPUT_TYPES.contains(type);
        }
    }
}
