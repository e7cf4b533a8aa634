/*
 * Builds the key layout models for a soft keyboard from layout data stored as JSON string literals
 * inside the class. getInstance keeps one cached object, creating it on first use and rebuilding
 * it whenever the requested keyboard type or display mode changes. The constructor runs
 * loadLayouts, which picks an index of layout groups for the keyboard type and resolves each
 * group's layout JSON through resolveLayoutJson: dark data first in DARK mode, with light data as
 * the fallback. For the full keyboard, it merges the letter, symbol and digit objects into one map
 * keyed by layout file name. getKeyLayouts then turns the stored index and map into one KeyLayout
 * per entry, stacking child layouts on their parent.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

import android.content.Context;

import com.lorvatix.mobile.sipedit.DeviceUtils;
import com.lorvatix.mobile.sipkeyboard.DisplayMode;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 键盘布局（包括布局数据处理和布局模型构造）
 */
public final class KeyboardLayouts {

    /**
     * The one cached object that getInstance returns. It is replaced whenever a call asks for a
     * different type or display mode, and callers that kept a reference to the earlier object keep
     * that object.
     */
    private static KeyboardLayouts instance;
    /**
     * Together with displayMode, this is the cache key that getInstance compares. loadLayouts also
     * uses it to decide which layout groups are loaded.
     */
    private SIPKeyboardType keyboardType;
    /**
     * Read by loadLayouts and resolveLayoutJson to choose between dark and light layout data. Any
     * value other than LIGHT or DARK makes loadLayouts return false before any layout field is
     * set.
     */
    private DisplayMode displayMode;
    /**
     * Maps a layout file name, such as CompleteLetterLayout_small, to that layout's object of
     * keyboardParams, keyStyles and keyParams. getKeyLayouts looks up both the fileName and the
     * parent of each index entry here.
     */
    private JSONObject layoutJson;
    /**
     * One index array per layout group; each element is an object with a fileName and an optional
     * parent. Its length sets the outer length of the array that getKeyLayouts returns.
     */
    private JSONArray[] keyLayoutArrays;
    /**
     * Group names parallel to keyLayoutArrays by index. getKeyLayouts passes layoutNames[i] to
     * LayoutCatalog.fromName for every layout in group i, so the two arrays must always be sized
     * and filled together.
     */
    private String[] layoutNames;

    /**
     * Stores the cache key before calling loadLayouts, because loadLayouts and resolveLayoutJson
     * read displayMode from the field rather than from a parameter. The boolean that loadLayouts
     * returns is not kept. Fields it did not reach stay null, and if keyLayoutArrays or layoutJson
     * is among them, getKeyLayouts returns null.
     */
    private KeyboardLayouts(Context context, SIPKeyboardType type, DisplayMode displayMode) {
        this.keyboardType = type;
        this.displayMode = displayMode;
        loadLayouts(context, type);
    }

    /**
     * Returns the cached object when it was built for the same type and display mode, and builds a
     * new one otherwise. The context is not part of the check, so the large-screen decision made
     * with the first context is reused by later calls with the same type and mode. Example:
     * (QWERT_KEYBOARD, LIGHT) then (QWERT_KEYBOARD, DARK) builds twice, and a third call with
     * (QWERT_KEYBOARD, DARK) returns the second object.
     */
    public static KeyboardLayouts getInstance(Context context, SIPKeyboardType type, DisplayMode displayMode) {
        if (instance == null || instance.keyboardType != type || instance.displayMode != displayMode) {
            instance = new KeyboardLayouts(context, type, displayMode);
        }
        return instance;
    }

    /**
     * 加载键盘布局
     */
    private boolean loadLayouts(Context context, SIPKeyboardType type) {
        // A JSONException from parsing the index or any layout string is caught at the end and
        // turns into a false result. Fields assigned before the failing parse keep the values they
        // were given.
        try {
            // The index of layout groups. Each key names a group and maps to an array of
            // {fileName, parent} entries, whose file names match the top-level names inside the
            // layout JSON strings further down.
            JSONObject allLayoutJson = null;
            // Both index strings list the same groups and file names. The display mode therefore
            // changes only which layout data resolveLayoutJson returns, not which layouts exist.
            if (displayMode == DisplayMode.LIGHT) {
                /*
                    CompleteLetterLayout_small       全键盘--小写英文布局
                    CompleteLetterLayout_capital     全键盘--大写英文布局
                    CompleteLetterLayout_capital_ferry 全键盘--大写英文锁定布局
                    CompleteSymbolLayout             全键盘--符号布局
                    CompleteDigitLayout              全键盘--数字布局
                    PureDigitLayout                  纯数字键盘
                 */
                // 标准键盘配色布局
                String lightLayout =
                        "{\"letter\":[{\"fileName\":\"CompleteLetterLayout_small\"},"
                                + "{\"fileName\":\"CompleteLetterLayout_capital\",\"parent\":\"CompleteLetterLayout_small\"},"
                                + "{\"fileName\":\"CompleteLetterLayout_capital_ferry\",\"parent\":\"CompleteLetterLayout_small\"}],"
                                + "\"digit\":[{\"fileName\":\"CompleteDigitLayout\"}],"
                                + "\"symbol\":[{\"fileName\":\"CompleteSymbolLayout\"}],"
                                + "\"pureDigit\":[{\"fileName\":\"PureDigitLayout\"}],"
                                + "\"digitId\":[{\"fileName\":\"DigitIdLayout\"}],"
                                + "\"digitMoney\":[{\"fileName\":\"DigitMoneyLayout\"}]}";
                // The letter group holds three entries. The two capital entries name
                // CompleteLetterLayout_small as parent, so getKeyLayouts builds them on top of the
                // lowercase parameters, and their own strings only carry what differs.
                allLayoutJson = new JSONObject(lightLayout);
            } else if (displayMode == DisplayMode.DARK) {
                // 标准键盘黑夜模式
                String darkLayout =
                        "{\"letter\":[{\"fileName\":\"CompleteLetterLayout_small\"},"
                                + "{\"fileName\":\"CompleteLetterLayout_capital\",\"parent\":\"CompleteLetterLayout_small\"},"
                                + "{\"fileName\":\"CompleteLetterLayout_capital_ferry\",\"parent\":\"CompleteLetterLayout_small\"}],"
                                + "\"digit\":[{\"fileName\":\"CompleteDigitLayout\"}],"
                                + "\"symbol\":[{\"fileName\":\"CompleteSymbolLayout\"}],"
                                + "\"pureDigit\":[{\"fileName\":\"PureDigitLayout\"}],"
                                + "\"digitId\":[{\"fileName\":\"DigitIdLayout\"}],"
                                + "\"digitMoney\":[{\"fileName\":\"DigitMoneyLayout\"}]}";
                allLayoutJson = new JSONObject(darkLayout);
            } else {
                // Modes other than LIGHT and DARK leave every layout field null, so getKeyLayouts
                // returns null for such an instance.
                return false;
            }
            // The keyboard type selects which groups go into keyLayoutArrays and which layout
            // strings are resolved. The order in which groups are assigned here becomes the outer
            // order of the getKeyLayouts result.
            switch (type) {
                case QWERT_KEYBOARD:
                    // The full keyboard uses three groups in a fixed order: index 0 is letter, 1
                    // is symbol and 2 is digit. layoutNames must use the same indices, because
                    // getKeyLayouts pairs the two arrays by position.
                    keyLayoutArrays = new JSONArray[3];
                    layoutNames = new String[3];
                    keyLayoutArrays[0] = allLayoutJson.optJSONArray("letter");
                    keyLayoutArrays[1] = allLayoutJson.optJSONArray("symbol");
                    keyLayoutArrays[2] = allLayoutJson.optJSONArray("digit");
                    layoutNames[0] = "letter";
                    layoutNames[1] = "symbol";
                    layoutNames[2] = "digit";
                    // Starts from an empty object so the three layout strings, each with different
                    // top-level file names, can be combined into one map that getKeyLayouts can
                    // search.
                    layoutJson = new JSONObject();
                    // Letter JSON for the current mode and screen size. For the group names used
                    // here, the getters below always return a non-empty string.
                    String letterJson = resolveLayoutJson(context, "letter");
                    JSONObject letter = null;
                    if (letterJson != null) {
                        letter = new JSONObject(letterJson);
                    }
                    String symbolJson = resolveLayoutJson(context, "symbol");
                    JSONObject symbol = null;
                    // A null or empty result leaves symbol null, and mergeJson then adds nothing
                    // for it. The same holds for digit below.
                    if (symbolJson != null && symbolJson.length() != 0) {
                        symbol = new JSONObject(symbolJson);
                    }
                    String digitJson = resolveLayoutJson(context, "digit");
                    JSONObject digit = null;
                    if (digitJson != null && digitJson.length() != 0) {
                        digit = new JSONObject(digitJson);
                    }
                    // Merges in letter, symbol, digit order. The top-level names differ across the
                    // three (the three letter layouts, CompleteSymbolLayout and
                    // CompleteDigitLayout), so no group overwrites another, and layoutJson ends
                    // with five entries.
                    mergeJson(layoutJson, letter);
                    mergeJson(layoutJson, symbol);
                    mergeJson(layoutJson, digit);
                    return true;
                // Single-group keyboards use one index entry and parse one layout string straight
                // into layoutJson, with no merge step.
                case NUMBER_KEYBOARD:
                    keyLayoutArrays = new JSONArray[1];
                    layoutNames = new String[1];
                    keyLayoutArrays[0] = allLayoutJson.optJSONArray("pureDigit");
                    layoutNames[0] = "pureDigit";
                    String pureDigitJson = resolveLayoutJson(context, "pureDigit");
                    // Holds just PureDigitLayout, the one name that the pureDigit index entry
                    // looks up.
                    layoutJson = new JSONObject(pureDigitJson);
                    break;
                case NUMBER_DECIMAL_KEYBOARD:
                    keyLayoutArrays = new JSONArray[1];
                    layoutNames = new String[1];
                    keyLayoutArrays[0] = allLayoutJson.optJSONArray("digitMoney");
                    layoutNames[0] = "digitMoney";
                    String digitMoneyJson = resolveLayoutJson(context, "digitMoney");
                    // Holds just DigitMoneyLayout, matching the single digitMoney index entry.
                    layoutJson = new JSONObject(digitMoneyJson);
                    break;
                case IDENTITY_KEYBOARD:
                    keyLayoutArrays = new JSONArray[1];
                    layoutNames = new String[1];
                    keyLayoutArrays[0] = allLayoutJson.optJSONArray("digitId");
                    layoutNames[0] = "digitId";
                    String digitIdJson = resolveLayoutJson(context, "digitId");
                    // Holds just DigitIdLayout, matching the single digitId index entry.
                    layoutJson = new JSONObject(digitIdJson);
                    break;
                // Other keyboard types return true without assigning keyLayoutArrays or
                // layoutJson, so getKeyLayouts returns null for them.
                default:
                    return true;
            }
            return true;
        } catch (JSONException exception) {
            return false;
        }
    }

    /**
     * Picks the layout string for a group. In DARK mode the dark string is tried first, and an
     * absent, empty or "{}" result falls back to the light string. In LIGHT mode the light string
     * is used directly. For a group name neither getter knows, both return null, and so does this
     * method.
     */
    private String resolveLayoutJson(Context context, String layoutName) {
        String json = null;
        if (displayMode == DisplayMode.DARK) {
            json = getDarkLayoutJson(context, layoutName);
        }
        // The same check also covers LIGHT mode, where json is still null at this point and always
        // goes to the light getter.
        if (json == null || json.length() == 0 || json.equals("{}")) {
            json = getLightLayoutJson(context, layoutName);
        }
        return json;
    }

    /**
     * Copies each top-level entry of patch into json and returns json itself, which is changed in
     * place. Only object values are copied: optJSONObject yields null for any other value, and
     * putOpt ignores a null value, so those keys are skipped. A key present in both objects is
     * replaced by patch's value rather than merged. Example: json {A:{x:1}} with patch {A:{y:2},
     * B:3} becomes {A:{y:2}}.
     */
    private static JSONObject mergeJson(JSONObject json, JSONObject patch) {
        // A null patch, as when a layout string was null or empty, leaves json unchanged.
        if (patch == null) {
            return json;
        }
        Iterator<String> keys = patch.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = patch.optJSONObject(key);
            try {
                json.putOpt(key, value);
            } catch (JSONException exception) {
            }
        }
        return json;
    }

    /**
     * Returns the light-mode layout JSON for one group name, using the large-screen variant when
     * DeviceUtils.isLargeScreen is true and the standard variant otherwise. Each case first sets
     * the large string on large screens. A second check then replaces json whenever it is still
     * null, empty or "{}", or the screen is not large. On a large screen the large string is
     * non-empty, so it stays. Each string is one object keyed by layout file name.
     */
    private static String getLightLayoutJson(Context context, String key) {
        boolean isBigPhone = DeviceUtils.isLargeScreen(context);
        String json = null;
        // The accepted keys are the group names loadLayouts passes in: letter, symbol, digit,
        // pureDigit, digitId and digitMoney. No case matches any other key, so json stays null.
        switch(key) {
            case "letter":
                // 全键盘--小写英文布局
                if (isBigPhone) {
                    // In the large letter layout, the widths add up to the keyboard width. A
                    // ten-key row is 8 + 10×137 + 9×16 + 8 = 1530. The bottom row is 8 + 213.5 +
                    // 7×137 + 213.5 + 8×16 + 8 = 1530. The capital entries override only the id,
                    // letterTitles, the key_2_0 image and some keyParams of their parent.
                    json = "{\"CompleteLetterLayout_small\":{\"keyboardParams\":{\"id\":11,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"1234567890\",\"letterTitles\":\"qwertyuiopasdfghjklzxcvbnm\",\"columns\":[10,10,10,9]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_2_0\":{\"image\":[\"complete_capslock_normal\",\"complete_capslock_highlight\"]},\"key_3_0\":{\"title\":\"#+=\"},\"key_3_8\":{\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":137,\"height\":106},\"normalFunctionKey\":{\"width\":137,\"height\":106},\"key_0_0_9\":{\"type\":\"digit\"},\"key_1_0_9\":{\"type\":\"letter\"},\"key_2_1_9\":{\"type\":\"letter\"},\"key_2_0\":{\"type\":\"capslock\",\"target\":12,\"desc\":[\"切换至大写\",\"Switchtouppercase\"]},\"key_3_1_7\":{\"type\":\"letter\"},\"key_3_0\":{\"type\":\"switch\",\"width\":213.5,\"target\":2,\"desc\":[\"切换至符号键盘\",\"Switchtosymbolkeyboard\"]},\"key_3_8\":{\"width\":213.5,\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}},\"CompleteLetterLayout_capital\":{\"keyboardParams\":{\"id\":12,\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"},\"keyStyles\":{\"key_2_0\":{\"image\":[\"complete_capslock_highlight\",\"complete_capslock_normal\"]}},\"keyParams\":{\"key_2_0\":{\"target\":11,\"desc\":[\"切换至小写\",\"Switchtolowercase\"]}}},\"CompleteLetterLayout_capital_ferry\":{\"keyboardParams\":{\"id\":13,\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"},\"keyStyles\":{\"key_2_0\":{\"image\":[\"complete_capslock_ferry\",\"complete_capslock_highlight\"]}},\"keyParams\":{\"key_1_0_9\":{\"type\":\"ferry_letter\",\"target\":11},\"key_2_1_9\":{\"type\":\"ferry_letter\",\"target\":11},\"key_3_1_7\":{\"type\":\"ferry_letter\",\"target\":11},\"key_2_0\":{\"target\":12,\"desc\":[\"切换至大写锁定\",\"Switchtouppercase\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // In the standard letter layout, the top rows are 6 + 10×63 + 9×12 + 6 = 750,
                    // and the bottom row is 100.5 + 7×63 + 100.5 + 8×12 = 738 plus both 6 margins.
                    // letterTitles has 26 letters, matching the 10 + 9 + 7 letter-type keys left
                    // after key_2_0, key_3_0 and key_3_8. The target values 12 and 2 equal the ids
                    // of CompleteLetterLayout_capital and CompleteSymbolLayout.
                    json = "{\"CompleteLetterLayout_small\":{\"keyboardParams\":{\"id\":11,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":6,\"bottomMargin\":8,\"keySpacing\":12,\"rowSpacing\":24,\"isShowBubble\":true,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"1234567890\",\"letterTitles\":\"qwertyuiopasdfghjklzxcvbnm\",\"columns\":[10,10,10,9]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\",\"bubblePaddingTop\":80,\"bubblePaddingLeft\":70,\"bubbleFontSize\":72,\"bubbleFontName\":\"SFUIDisplay-Regular\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_0_0\":{\"bubbleType\":\"left\",\"bubblePaddingLeft\":60},\"key_0_9\":{\"bubbleType\":\"right\",\"bubblePaddingLeft\":70},\"key_1_0\":{\"bubbleType\":\"left\",\"bubblePaddingLeft\":60},\"key_1_9\":{\"bubbleType\":\"right\",\"bubblePaddingLeft\":70},\"key_2_0\":{\"image\":[\"complete_capslock_normal\",\"complete_capslock_highlight\"]},\"key_2_9\":{\"bubbleType\":\"right\",\"bubblePaddingLeft\":70},\"key_3_0\":{\"title\":\"#+=\"},\"key_3_8\":{\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":63,\"height\":84},\"normalFunctionKey\":{\"width\":63,\"height\":84},\"key_0_0_9\":{\"type\":\"digit\"},\"key_1_0_9\":{\"type\":\"letter\"},\"key_2_1_9\":{\"type\":\"letter\"},\"key_2_0\":{\"type\":\"capslock\",\"target\":12,\"desc\":[\"切换至大写\",\"Switchtouppercase\"]},\"key_3_1_7\":{\"type\":\"letter\"},\"key_3_0\":{\"type\":\"switch\",\"width\":100.5,\"target\":2,\"desc\":[\"切换至符号键盘\",\"Switchtosymbolkeyboard\"]},\"key_3_8\":{\"width\":100.5,\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}},\"CompleteLetterLayout_capital\":{\"keyboardParams\":{\"id\":12,\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"},\"keyStyles\":{\"key_2_0\":{\"image\":[\"complete_capslock_highlight\",\"complete_capslock_normal\"]}},\"keyParams\":{\"key_2_0\":{\"target\":11,\"desc\":[\"切换至小写\",\"Switchtolowercase\"]}}},\"CompleteLetterLayout_capital_ferry\":{\"keyboardParams\":{\"id\":13,\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"},\"keyStyles\":{\"key_2_0\":{\"image\":[\"complete_capslock_ferry\",\"complete_capslock_highlight\"]}},\"keyParams\":{\"key_1_0_9\":{\"type\":\"ferry_letter\",\"target\":11},\"key_2_1_9\":{\"type\":\"ferry_letter\",\"target\":11},\"key_3_1_7\":{\"type\":\"ferry_letter\",\"target\":11},\"key_2_0\":{\"target\":12,\"desc\":[\"切换至大写锁定\",\"Switchtouppercase\"]}}}}";
                }
                break;
            case "symbol":
                // 全键盘--符号布局
                if (isBigPhone) {
                    // The Java escapes \\\" and \\\\ become \" and \\ in the JSON, and a single "
                    // and \ in the parsed symbolTitles. That gives 32 characters, matching 10 + 9
                    // + 8 + 5 symbol keys. Shorter rows are offset toward the center: 84.5 = 8 +
                    // (1514 − (9×137 + 8×16)) / 2, and 161 = 8 + (1514 − (8×137 + 7×16)) / 2.
                    json = "{\"CompleteSymbolLayout\":{\"keyboardParams\":{\"id\":2,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"symbolTitles\":\"!@#$%^&*()-_+{}[]<>:;\\\"',.?=/\\\\|~`\",\"columns\":[10,9,8,7]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_3_0\":{\"title\":\"abc\"},\"key_3_6\":{\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":137,\"height\":106},\"normalFunctionKey\":{\"width\":137,\"height\":106},\"key_0_0_9\":{\"type\":\"symbol\"},\"key_1_0\":{\"type\":\"symbol\",\"leftMargin\":84.5},\"key_1_1_8\":{\"type\":\"symbol\"},\"key_2_0\":{\"type\":\"symbol\",\"leftMargin\":161},\"key_2_1_7\":{\"type\":\"symbol\"},\"key_3_2_5\":{\"type\":\"symbol\",\"width\":167.6},\"key_3_1\":{\"type\":\"symbol\",\"leftMargin\":92.5,\"width\":167.6},\"key_3_0\":{\"type\":\"back\",\"width\":213.5,\"target\":11,\"desc\":[\"返回字母键盘\",\"Backtoletterkeyboard\"]},\"key_3_6\":{\"width\":213.5,\"type\":\"delete\",\"leftMargin\":92.5,\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                // The standard string below replaces json only on screens that are not large, or
                // when the large string is absent, as in the letter case above.
                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // The standard symbol rows use the same centering: 43.5 = 6 + (738 − (9×63 +
                    // 8×12)) / 2, and 81 = 6 + (738 − (8×63 + 7×12)) / 2. key_3_0 is of type back
                    // with target 11, the id of CompleteLetterLayout_small, and its abc title
                    // comes from keyStyles.
                    json = "{\"CompleteSymbolLayout\":{\"keyboardParams\":{\"id\":2,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":6,\"bottomMargin\":8,\"keySpacing\":12,\"rowSpacing\":24,\"isShowBubble\":true,\"backgroundColor\":\"#DCE0E5\",\"symbolTitles\":\"!@#$%^&*()-_+{}[]<>:;\\\"',.?=/\\\\|~`\",\"columns\":[10,9,8,7]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\",\"bubblePaddingTop\":80,\"bubblePaddingLeft\":70,\"bubbleFontSize\":72,\"bubbleFontName\":\"SFUIDisplay-Regular\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_0_0\":{\"bubbleType\":\"left\",\"bubblePaddingLeft\":60},\"key_0_9\":{\"bubbleType\":\"right\",\"bubblePaddingLeft\":70},\"key_3_0\":{\"title\":\"abc\"},\"key_3_6\":{\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":63,\"height\":84},\"normalFunctionKey\":{\"width\":63,\"height\":84},\"key_0_0_9\":{\"type\":\"symbol\"},\"key_1_0\":{\"type\":\"symbol\",\"leftMargin\":43.5},\"key_1_1_8\":{\"type\":\"symbol\"},\"key_2_0\":{\"type\":\"symbol\",\"leftMargin\":81},\"key_2_1_7\":{\"type\":\"symbol\"},\"key_3_2_5\":{\"type\":\"symbol\",\"width\":78},\"key_3_1\":{\"type\":\"symbol\",\"leftMargin\":49.5,\"width\":78},\"key_3_0\":{\"type\":\"back\",\"width\":100.5,\"target\":11,\"desc\":[\"返回字母键盘\",\"Backtoletterkeyboard\"]},\"key_3_6\":{\"width\":100.5,\"type\":\"delete\",\"leftMargin\":49,\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
                break;
            case "digit":
                // 全键盘--数字布局
                if (isBigPhone) {
                    // The large digit layout has three keys per row: 8 + 3×494 + 2×16 + 8 = 1530.
                    // digitTitles holds ten digits, for the nine keys in rows 0 to 2 plus key_3_1.
                    // key_3_0 switches to id 11 and key_3_2 deletes.
                    json = "{\"CompleteDigitLayout\":{\"keyboardParams\":{\"id\":14,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"1234567890\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_3_0\":{\"title\":\"abc\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":494,\"height\":106},\"normalFunctionKey\":{\"width\":494,\"height\":106},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"switch\",\"target\":11,\"desc\":[\"切换至字母键盘\",\"Switchtoletterkeyboard\"]},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // The standard digit layout is 6 + 3×238 + 2×12 + 6 = 750 wide. It uses
                    // smaller topMargin, bottomMargin and rowSpacing (10, 6, 12) than the standard
                    // letter and symbol layouts (16, 8, 24).
                    json = "{\"CompleteDigitLayout\":{\"keyboardParams\":{\"id\":14,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":10,\"leftMargin\":6,\"bottomMargin\":6,\"keySpacing\":12,\"rowSpacing\":12,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"1234567890\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_3_0\":{\"title\":\"abc\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":238,\"height\":95},\"normalFunctionKey\":{\"width\":238,\"height\":95},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"switch\",\"target\":11,\"desc\":[\"切换至字母键盘\",\"Switchtoletterkeyboard\"]},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
                break;
            case "pureDigit":
                // 纯数字键盘布局
                if (isBigPhone) {
                    // The large pure-digit layout's last row has two columns. key_3_0's leftMargin
                    // is 518 = 8 + 494 + 16, the keyboard margin plus one key and one spacing, and
                    // key_3_1 is the delete key.
                    json = "{\"PureDigitLayout\":{\"keyboardParams\":{\"id\":5,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"1234567890\",\"columns\":[3,3,3,2]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_3_1\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":494,\"height\":106},\"normalFunctionKey\":{\"width\":494,\"height\":106},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"leftMargin\":518},\"key_3_1\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // The standard variant's leftMargin is 256 = 6 + 238 + 12 by the same sum. The
                    // ten digit keys, nine in rows 0 to 2 plus key_3_0, match the ten characters
                    // of digitTitles.
                    json = "{\"PureDigitLayout\":{\"keyboardParams\":{\"id\":5,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":10,\"leftMargin\":6,\"bottomMargin\":6,\"keySpacing\":12,\"rowSpacing\":12,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"1234567890\",\"columns\":[3,3,3,2]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_3_1\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":238,\"height\":95},\"normalFunctionKey\":{\"width\":238,\"height\":95},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"leftMargin\":256},\"key_3_1\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
                break;
            case "digitId":
                // 身份证键盘布局
                if (isBigPhone) {
                    // In the large identity layout, digitTitles has 11 characters including X.
                    // That matches nine keys in rows 0 to 2 plus key_3_0 and key_3_1. Only key_3_0
                    // carries positionFixed.
                    json = "{\"DigitIdLayout\":{\"keyboardParams\":{\"id\":3,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"123456789X0\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":494,\"height\":106},\"normalFunctionKey\":{\"width\":494,\"height\":106},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"positionFixed\":true},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // The standard identity layout has the same keys and titles as the large one,
                    // with 238×95 keys and the standard margins and spacing.
                    json = "{\"DigitIdLayout\":{\"keyboardParams\":{\"id\":3,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":10,\"leftMargin\":6,\"bottomMargin\":6,\"keySpacing\":12,\"rowSpacing\":12,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"123456789X0\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":238,\"height\":95},\"normalFunctionKey\":{\"width\":238,\"height\":95},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"positionFixed\":true},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
                break;
            case "digitMoney":
                // 金额键盘布局
                if (isBigPhone) {
                    // The money layout has the same key structure as the identity layout. Its 11
                    // digitTitles have a decimal point where the identity layout has X.
                    json = "{\"DigitMoneyLayout\":{\"keyboardParams\":{\"id\":4,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"123456789.0\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":494,\"height\":106},\"normalFunctionKey\":{\"width\":494,\"height\":106},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"positionFixed\":true},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // The standard money layout uses the same key set with the standard sizes, so
                    // 3×238 + 2×12 = 738 fits between the 6 margins.
                    json = "{\"DigitMoneyLayout\":{\"keyboardParams\":{\"id\":4,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":10,\"leftMargin\":6,\"bottomMargin\":6,\"keySpacing\":12,\"rowSpacing\":12,\"isShowBubble\":false,\"backgroundColor\":\"#DCE0E5\",\"digitTitles\":\"123456789.0\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"],\"color\":[\"#000000\",\"#000000\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#848689\",\"shadowOffset\":\"0,1\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":238,\"height\":95},\"normalFunctionKey\":{\"width\":238,\"height\":95},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"positionFixed\":true},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
        }

        // Null only for a key that matched no case.
        return json;
    }

    /**
     * Dark-mode counterpart of getLightLayoutJson. It accepts the same group names and makes the
     * same large or standard choice, with the same sizes, ids, targets and key definitions. Only
     * the background, key and text colors and the shadowColor differ. For an unknown key it
     * returns null, and resolveLayoutJson then tries the light data.
     */
    private static String getDarkLayoutJson(Context context, String key) {
        boolean isBigPhone = DeviceUtils.isLargeScreen(context);
        String json = null;
        switch (key) {
            case "letter":
                // 全键盘--小写英文布局
                if (isBigPhone) {
                    json = "{\"CompleteLetterLayout_small\":{\"keyboardParams\":{\"id\":11,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"digitTitles\":\"1234567890\",\"letterTitles\":\"qwertyuiopasdfghjklzxcvbnm\",\"columns\":[10,10,10,9]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_2_0\":{\"image\":[\"complete_capslock_normal\",\"complete_capslock_highlight\"]},\"key_3_0\":{\"title\":\"#+=\"},\"key_3_8\":{\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":137,\"height\":106},\"normalFunctionKey\":{\"width\":137,\"height\":106},\"key_0_0_9\":{\"type\":\"digit\"},\"key_1_0_9\":{\"type\":\"letter\"},\"key_2_1_9\":{\"type\":\"letter\"},\"key_2_0\":{\"type\":\"capslock\",\"target\":12,\"desc\":[\"切换至大写\",\"Switchtouppercase\"]},\"key_3_1_7\":{\"type\":\"letter\"},\"key_3_0\":{\"type\":\"switch\",\"width\":213.5,\"target\":2,\"desc\":[\"切换至符号键盘\",\"Switchtosymbolkeyboard\"]},\"key_3_8\":{\"width\":213.5,\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}},\"CompleteLetterLayout_capital\":{\"keyboardParams\":{\"id\":12,\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"},\"keyStyles\":{\"key_2_0\":{\"image\":[\"complete_capslock_highlight\",\"complete_capslock_normal\"]}},\"keyParams\":{\"key_2_0\":{\"target\":11,\"desc\":[\"切换至小写\",\"Switchtolowercase\"]}}},\"CompleteLetterLayout_capital_ferry\":{\"keyboardParams\":{\"id\":13,\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"},\"keyStyles\":{\"key_2_0\":{\"image\":[\"complete_capslock_ferry\",\"complete_capslock_highlight\"]}},\"keyParams\":{\"key_1_0_9\":{\"type\":\"ferry_letter\",\"target\":11},\"key_2_1_9\":{\"type\":\"ferry_letter\",\"target\":11},\"key_3_1_7\":{\"type\":\"ferry_letter\",\"target\":11},\"key_2_0\":{\"target\":12,\"desc\":[\"切换至大写锁定\",\"Switchtouppercase\"]}}}}";
                }

                // Same fallback rule as the light getter: the standard string is used whenever the
                // screen is not large.
                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    json = "{\"CompleteLetterLayout_small\":{\"keyboardParams\":{\"id\":11,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":6,\"bottomMargin\":8,\"keySpacing\":12,\"rowSpacing\":24,\"isShowBubble\":true,\"backgroundColor\":\"#000000\",\"digitTitles\":\"1234567890\",\"letterTitles\":\"qwertyuiopasdfghjklzxcvbnm\",\"columns\":[10,10,10,9]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\",\"bubblePaddingTop\":80,\"bubblePaddingLeft\":70,\"bubbleFontSize\":72,\"bubbleFontName\":\"SFUIDisplay-Regular\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_0_0\":{\"bubbleType\":\"left\",\"bubblePaddingLeft\":60},\"key_0_9\":{\"bubbleType\":\"right\",\"bubblePaddingLeft\":70},\"key_1_0\":{\"bubbleType\":\"left\",\"bubblePaddingLeft\":60},\"key_1_9\":{\"bubbleType\":\"right\",\"bubblePaddingLeft\":70},\"key_2_0\":{\"image\":[\"complete_capslock_normal\",\"complete_capslock_highlight\"]},\"key_2_9\":{\"bubbleType\":\"right\",\"bubblePaddingLeft\":70},\"key_3_0\":{\"title\":\"#+=\"},\"key_3_8\":{\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":63,\"height\":84},\"normalFunctionKey\":{\"width\":63,\"height\":84},\"key_0_0_9\":{\"type\":\"digit\"},\"key_1_0_9\":{\"type\":\"letter\"},\"key_2_1_9\":{\"type\":\"letter\"},\"key_2_0\":{\"type\":\"capslock\",\"target\":12,\"desc\":[\"切换至大写\",\"Switchtouppercase\"]},\"key_3_1_7\":{\"type\":\"letter\"},\"key_3_0\":{\"type\":\"switch\",\"width\":100.5,\"target\":2,\"desc\":[\"切换至符号键盘\",\"Switchtosymbolkeyboard\"]},\"key_3_8\":{\"width\":100.5,\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}},\"CompleteLetterLayout_capital\":{\"keyboardParams\":{\"id\":12,\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"},\"keyStyles\":{\"key_2_0\":{\"image\":[\"complete_capslock_highlight\",\"complete_capslock_normal\"]}},\"keyParams\":{\"key_2_0\":{\"target\":11,\"desc\":[\"切换至小写\",\"Switchtolowercase\"]}}},\"CompleteLetterLayout_capital_ferry\":{\"keyboardParams\":{\"id\":13,\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"},\"keyStyles\":{\"key_2_0\":{\"image\":[\"complete_capslock_ferry\",\"complete_capslock_highlight\"]}},\"keyParams\":{\"key_1_0_9\":{\"type\":\"ferry_letter\",\"target\":11},\"key_2_1_9\":{\"type\":\"ferry_letter\",\"target\":11},\"key_3_1_7\":{\"type\":\"ferry_letter\",\"target\":11},\"key_2_0\":{\"target\":12,\"desc\":[\"切换至大写锁定\",\"Switchtouppercase\"]}}}}";
                }
                break;
            case "symbol":
                // 全键盘--符号布局
                if (isBigPhone) {
                    // The escaping here matches the light symbol string. \\\" and \\\\ each end up
                    // as one character in symbolTitles, keeping the count at 32.
                    json = "{\"CompleteSymbolLayout\":{\"keyboardParams\":{\"id\":2,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"symbolTitles\":\"!@#$%^&*()-_+{}[]<>:;\\\"',.?=/\\\\|~`\",\"columns\":[10,9,8,7]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_3_0\":{\"title\":\"abc\"},\"key_3_6\":{\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":137,\"height\":106},\"normalFunctionKey\":{\"width\":137,\"height\":106},\"key_0_0_9\":{\"type\":\"symbol\"},\"key_1_0\":{\"type\":\"symbol\",\"leftMargin\":84.5},\"key_1_1_8\":{\"type\":\"symbol\"},\"key_2_0\":{\"type\":\"symbol\",\"leftMargin\":161},\"key_2_1_7\":{\"type\":\"symbol\"},\"key_3_2_5\":{\"type\":\"symbol\",\"width\":167.6},\"key_3_1\":{\"type\":\"symbol\",\"leftMargin\":92.5,\"width\":167.6},\"key_3_0\":{\"type\":\"back\",\"width\":213.5,\"target\":11,\"desc\":[\"返回字母键盘\",\"Backtoletterkeyboard\"]},\"key_3_6\":{\"width\":213.5,\"type\":\"delete\",\"leftMargin\":92.5,\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // The standard dark symbol layout keeps the light layout's centering offsets
                    // of 43.5 and 81 and the back target of 11.
                    json = "{\"CompleteSymbolLayout\":{\"keyboardParams\":{\"id\":2,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":6,\"bottomMargin\":8,\"keySpacing\":12,\"rowSpacing\":24,\"isShowBubble\":true,\"backgroundColor\":\"#000000\",\"symbolTitles\":\"!@#$%^&*()-_+{}[]<>:;\\\"',.?=/\\\\|~`\",\"columns\":[10,9,8,7]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\",\"bubblePaddingTop\":80,\"bubblePaddingLeft\":70,\"bubbleFontSize\":72,\"bubbleFontName\":\"SFUIDisplay-Regular\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_0_0\":{\"bubbleType\":\"left\",\"bubblePaddingLeft\":60},\"key_0_9\":{\"bubbleType\":\"right\",\"bubblePaddingLeft\":70},\"key_3_0\":{\"title\":\"abc\"},\"key_3_6\":{\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":63,\"height\":84},\"normalFunctionKey\":{\"width\":63,\"height\":84},\"key_0_0_9\":{\"type\":\"symbol\"},\"key_1_0\":{\"type\":\"symbol\",\"leftMargin\":43.5},\"key_1_1_8\":{\"type\":\"symbol\"},\"key_2_0\":{\"type\":\"symbol\",\"leftMargin\":81},\"key_2_1_7\":{\"type\":\"symbol\"},\"key_3_2_5\":{\"type\":\"symbol\",\"width\":78},\"key_3_1\":{\"type\":\"symbol\",\"leftMargin\":49.5,\"width\":78},\"key_3_0\":{\"type\":\"back\",\"width\":100.5,\"target\":11,\"desc\":[\"返回字母键盘\",\"Backtoletterkeyboard\"]},\"key_3_6\":{\"width\":100.5,\"type\":\"delete\",\"leftMargin\":49,\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
                break;
            case "digit":
                // 全键盘--数字布局
                if (isBigPhone) {
                    json = "{\"CompleteDigitLayout\":{\"keyboardParams\":{\"id\":14,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"digitTitles\":\"1234567890\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_3_0\":{\"title\":\"abc\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":494,\"height\":106},\"normalFunctionKey\":{\"width\":494,\"height\":106},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"switch\",\"target\":11,\"desc\":[\"切换至字母键盘\",\"Switchtoletterkeyboard\"]},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // The same 6 + 3×238 + 2×12 + 6 = 750 width as the light standard digit
                    // layout.
                    json = "{\"CompleteDigitLayout\":{\"keyboardParams\":{\"id\":14,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":10,\"leftMargin\":6,\"bottomMargin\":6,\"keySpacing\":12,\"rowSpacing\":12,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"digitTitles\":\"1234567890\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_3_0\":{\"title\":\"abc\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":238,\"height\":95},\"normalFunctionKey\":{\"width\":238,\"height\":95},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"switch\",\"target\":11,\"desc\":[\"切换至字母键盘\",\"Switchtoletterkeyboard\"]},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
                break;
            case "pureDigit":
                // 纯数字布局
                if (isBigPhone) {
                    json = "{\"PureDigitLayout\":{\"keyboardParams\":{\"id\":5,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"digitTitles\":\"1234567890\",\"columns\":[3,3,3,2]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_3_1\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":494,\"height\":106},\"normalFunctionKey\":{\"width\":494,\"height\":106},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"leftMargin\":518},\"key_3_1\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // leftMargin 256 = 6 + 238 + 12, as in the light version.
                    json = "{\"PureDigitLayout\":{\"keyboardParams\":{\"id\":5,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":10,\"leftMargin\":6,\"bottomMargin\":6,\"keySpacing\":12,\"rowSpacing\":12,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"digitTitles\":\"1234567890\",\"columns\":[3,3,3,2]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_3_1\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":238,\"height\":95},\"normalFunctionKey\":{\"width\":238,\"height\":95},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"leftMargin\":256},\"key_3_1\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
                break;
            case "digitId":
                // 身份证键盘布局
                if (isBigPhone) {
                    json = "{\"DigitIdLayout\":{\"keyboardParams\":{\"id\":3,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"digitTitles\":\"123456789X0\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":494,\"height\":106},\"normalFunctionKey\":{\"width\":494,\"height\":106},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"positionFixed\":true},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // Eleven titles including X, for nine keys plus key_3_0 and key_3_1.
                    json = "{\"DigitIdLayout\":{\"keyboardParams\":{\"id\":3,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":10,\"leftMargin\":6,\"bottomMargin\":6,\"keySpacing\":12,\"rowSpacing\":12,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"digitTitles\":\"123456789X0\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":238,\"height\":95},\"normalFunctionKey\":{\"width\":238,\"height\":95},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"positionFixed\":true},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
                break;
            case "digitMoney":
                // 金额键盘布局
                if (isBigPhone) {
                    json = "{\"DigitMoneyLayout\":{\"keyboardParams\":{\"id\":4,\"width\":1530,\"height\":496,\"rowNumber\":4,\"topMargin\":16,\"leftMargin\":8,\"bottomMargin\":8,\"keySpacing\":16,\"rowSpacing\":16,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"digitTitles\":\"123456789.0\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":56,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":40,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":494,\"height\":106},\"normalFunctionKey\":{\"width\":494,\"height\":106},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"positionFixed\":true},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }

                if (json == null || json.length() == 0 || json.equals("{}") || !isBigPhone) {
                    // Eleven titles including the decimal point, with the same key set as the
                    // identity layout.
                    json = "{\"DigitMoneyLayout\":{\"keyboardParams\":{\"id\":4,\"width\":750,\"height\":432,\"rowNumber\":4,\"topMargin\":10,\"leftMargin\":6,\"bottomMargin\":6,\"keySpacing\":12,\"rowSpacing\":12,\"isShowBubble\":false,\"backgroundColor\":\"#000000\",\"digitTitles\":\"123456789.0\",\"columns\":[3,3,3,3]},\"keyStyles\":{\"normalInputKey\":{\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":48,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"normalFunctionKey\":{\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"],\"color\":[\"#FFFFFF\",\"#FFFFFF\"],\"fontName\":\"SFUIDisplay-Regular\",\"fontSize\":36,\"cornerRadius\":5,\"shadowColor\":\"#66000000\",\"shadowOffset\":\"0,1\"},\"key_3_2\":{\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]}},\"keyParams\":{\"normalInputKey\":{\"width\":238,\"height\":95},\"normalFunctionKey\":{\"width\":238,\"height\":95},\"key_0_0_2\":{\"type\":\"digit\"},\"key_1_0_2\":{\"type\":\"digit\"},\"key_2_0_2\":{\"type\":\"digit\"},\"key_3_0\":{\"type\":\"digit\",\"positionFixed\":true},\"key_3_1\":{\"type\":\"digit\"},\"key_3_2\":{\"type\":\"delete\",\"desc\":[\"删除\",\"Backspace\"]}}}}";
                }
        }

        // Null only for a key that matched no case.
        return json;
    }

    /**
     * Builds one KeyLayout array per group, in the order of keyLayoutArrays, and creates a fresh
     * result on each call. An index entry whose parent is not found in layoutJson gets only the
     * parameters named by its fileName. Otherwise the parent's parameters come first and the
     * entry's own are applied after them. The group's LayoutCatalog entry is applied last either
     * way. Example for QWERT_KEYBOARD: result[0] holds three layouts (small, capital and
     * capital_ferry, the last two built on small), and result[1] and result[2] hold one each.
     */
    public final KeyLayout[][] getKeyLayouts() {
        // Null when the type or mode made loadLayouts skip these fields.
        if (keyLayoutArrays == null || layoutJson == null) {
            return null;
        }
        // The inner arrays are created per group below, so the rows can differ in length, such as
        // 3, 1 and 1 for the full keyboard.
        KeyLayout[][] keyLayouts = new KeyLayout[keyLayoutArrays.length][];
        for (int i = 0; i < keyLayoutArrays.length; i++) {
            JSONArray jsonArray = keyLayoutArrays[i];
            // optJSONArray gives null for a group key missing from the index, and that leaves the
            // outer slot null, so callers must check each row.
            if (jsonArray != null) {
                keyLayouts[i] = new KeyLayout[jsonArray.length()];
                for (int j = 0; j < jsonArray.length(); j++) {
                    // An index element that is not an object leaves its slot in the row null.
                    JSONObject jsonObject = jsonArray.optJSONObject(j);
                    if (jsonObject != null) {
                        String fileName = jsonObject.optString("fileName");
                        // optString returns an empty string when parent is absent. None of the
                        // layout strings has an empty top-level name, so the parent lookup below
                        // gives null and the first branch runs.
                        String parent = jsonObject.optString("parent");
                        // Null when fileName is not a top-level name in layoutJson, for example if
                        // that group's string was not merged in.
                        JSONObject layoutParams = layoutJson.optJSONObject(fileName);
                        JSONObject layoutParentParams = layoutJson.optJSONObject(parent);
                        if (layoutParentParams == null) {
                            KeyLayout keyLayout = new KeyLayout(layoutParams);
                            // The catalog entry is looked up by the group name at the same index i
                            // and applied after the layout's own parameters.
                            keyLayout.apply(LayoutCatalog.fromName(layoutNames[i]));
                            keyLayouts[i][j] = keyLayout;
                        } else {
                            // 子布局在父布局的参数之上覆盖自身参数
                            KeyLayout keyLayout = new KeyLayout(layoutParentParams);
                            // The order is parent, then the entry's own parameters, then the group
                            // catalog. For CompleteLetterLayout_capital, the entry's own part is
                            // id 12, uppercase letterTitles and the key_2_0 style and params.
                            keyLayout.apply(layoutParams);
                            keyLayout.apply(LayoutCatalog.fromName(layoutNames[i]));
                            keyLayouts[i][j] = keyLayout;
                        }
                    }
                }
            }
        }
        // The outer length equals keyLayoutArrays.length: 3 for QWERT_KEYBOARD and 1 for the
        // numeric types.
        return keyLayouts;
    }
}
