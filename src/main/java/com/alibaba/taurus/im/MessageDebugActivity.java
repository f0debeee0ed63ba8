/*
 * Shows a debug dump of a chat message, a conversation or a raw JSON string from the launching
 * Intent, as indented JSON in a scrollable TextView. onCreate picks the first extra that is
 * present, serializes it with fastjson, and passes the text to formatJson. During serialization,
 * BinaryDataParser swaps any binaryData byte array for its parsed JSON object. A long press copies
 * the whole displayed text to the clipboard.
 */
package com.alibaba.taurus.im;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class MessageDebugActivity extends BaseActivity {

    /**
     * One indentation level in formatJson output is four spaces.
     */
    private static String INDENT = "    ";

    private TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Returning false tells Android the long click was not consumed.
        textView.setOnLongClickListener(view -> {
            copyToClipboard(view);
            return false;
        });

        // The extras are checked in order: message, then conversation, then jsonString; if none is
        // present the TextView stays empty.
        Message message = (Message) getIntent().getSerializableExtra("message");
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");

        if (message != null) {
            String extInfo = "";
            // The thumbnail block is built only when thumbnail_width is set; height and size are
            // copied even if null.
            if (message.localExtras().get("thumbnail_width") != null) {
                JSONObject object = new JSONObject();
                object.put("thumbnail_width", message.localExtras().get("thumbnail_width"));
                object.put("thumbnail_height", message.localExtras().get("thumbnail_height"));
                object.put("thumbnail_size", message.localExtras().get("thumbnail_size"));
                extInfo = object.toJSONString();
            }

            // The thumbnail JSON is placed directly before the message JSON, so the text can hold
            // two top-level objects back to back, and formatJson lays out each one in turn.
            textView.setText(formatJson(extInfo + JSON.toJSONString(message, new BinaryDataParser())));
        } else if (conversation != null) {
            textView.setText(formatJson(JSON.toJSONString(conversation, new BinaryDataParser())));
        } else if (getIntent().getStringExtra("jsonString") != null) {
            String jsonString = getIntent().getStringExtra("jsonString");
            textView.setText(formatJson(jsonString));
        }

        ((ViewGroup) findViewById(android.R.id.content)).addView(textView);
    }

    /**
     * fastjson calls this filter for every property it serializes. It is an inner class because it
     * needs the activity to load the tip string.
     */
    class BinaryDataParser implements ValueFilter {

        @Override
        public Object process(Object source, String name, Object value) {
            // The bytes are decoded with the platform default charset and parsed as a JSON object.
            // A tip string is added under key A, and the object replaces the raw bytes. Any
            // exception, including a failed cast, leaves the original value in place.
            if ("binaryData".equals(name)) {
                try {
                    JSONObject newObject = JSON.parseObject(new String((byte[]) value));
                    newObject.put("A", getString(R.string.im_debug_message_parse_tip));

                    return newObject;
                } catch (Exception e) {
                    // not parseable as JSON, keep the raw value
                }
            }
            return value;
        }
    }

    /**
     * Copies the full current text of textView with the label "Label" and shows a toast.
     */
    private boolean copyToClipboard(View view) {
        ClipData clipData = ClipData.newPlainText("Label", textView.getText());
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setPrimaryClip(clipData);
        ToastUtil.showToast(this, "copy success");
        return false;
    }

    /**
     * Re-indents JSON one character at a time with a running depth counter, without tracking
     * quotes. For example, {"a":[1,2]} becomes { on its own line, then "a": followed by a new
     * line, [ indented one level, and the items indented two levels.
     */
    public static String formatJson(String src){
        StringBuffer sb = new StringBuffer();
        int indent = 0;

        // 遍历输入字符串。
        for (int i = 0, len = src.length(); i < len; i++) {
            char currentChar = src.charAt(i);

            // 1、遇到'{'和'['换行，且下一行缩进；
            // 2、遇到'}'和']'换行，且当前行缩进；
            if (currentChar == '[' || currentChar == '{') {
                // An opening bracket that follows a colon is moved onto its own line at the
                // current depth before being written.
                if (i - 1 > 0 && src.charAt(i - 1) == ':') {
                    sb.append('\n');
                    sb.append(indent(indent));
                }

                sb.append(currentChar);
                sb.append('\n');

                indent++;
                sb.append(indent(indent));
            } else if (currentChar == ']' || currentChar == '}') {
                sb.append('\n');
                indent--;

                sb.append(indent(indent));
                sb.append(currentChar);

                // No newline is written when a comma follows, because the comma branch writes its
                // own newline and indent.
                if (i + 1 < len && src.charAt(i + 1) != ',') {
                    sb.append('\n');
                }
            } else if (currentChar == ',' ) {
                sb.append(currentChar);
                sb.append('\n');
                sb.append(indent(indent));
            } else {
                sb.append(currentChar);
            }
        }

        return sb.toString();
    }

    /**
     * Repeats INDENT number times; zero or a negative number gives an empty string.
     */
    private static String indent(int number) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append(INDENT);
        }

        return result.toString();
    }
}
