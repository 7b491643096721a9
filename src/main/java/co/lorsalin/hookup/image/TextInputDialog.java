/*
 * Shows a full-screen dialog for entering canvas text: the user types, picks a colour from the
 * embedded picker, and the keyboard's done action builds a CanvasItem from the text and current
 * text colour, hands it to the TextInputListener and dismisses. The text starts transparent and
 * takes the picker colour at the first edit or on show, while setPendingText lets a caller prefill
 * an existing item that onStart applies once.
 */
package co.lorsalin.hookup.image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;

import co.lorsalin.hookup.widgets.custom.font.FontLightEditText;
import co.lorsalin.hookup.widgets.custom.picker.color.ColorPickerView;

import item.CanvasItem;

/**
 * 文本输入对话框
 */
public class TextInputDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private FontLightEditText textEditor;
    /**
     * One-shot prefill item; consumed and cleared in onStart.
     */
    private CanvasItem pendingText;
    private TextInputListener listener;
    private ColorPickerView colorPicker;

    public TextInputDialog(Context context, TextInputListener textInputListener) {
        super(context, StyleRes.ImageTextDialog);
        setContentView(LayoutRes.image_text_dialog);
        this.listener = textInputListener;
        Window window = getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT for both width and height, so the dialog fills the window.
            window.setLayout(-1, -1);
        }
    }

    /**
     * Empty text adds nothing but the dialog still closes; the item takes the editor's current
     * colour.
     */
    private void confirmText() {
        String text = textEditor.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            if (this.listener != null) {
                CanvasItem newTextItem = new CanvasItem(text, textEditor.getCurrentTextColor());
                listener.onTextAdded(newTextItem);
            }
        }
        dismiss();
    }

    public void setPendingText(CanvasItem canvasItem) {
        this.pendingText = canvasItem;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        textEditor = findViewById(ResourceIds.et_text);
        colorPicker = findViewById(ResourceIds.color_picker);

        colorPicker.setOnColorPickerChangeListener(new ColorPickerView.ColorChangeListener() {
            @Override
            public void onColorStart(ColorPickerView colorPickerView) {

            }

            @Override
            public void onColorChanged(ColorPickerView colorPickerView, int color) {
                textEditor.setTextColor(color);
                // 同时设置Hint颜色
                textEditor.setHintTextColor(color);
            }

            @Override
            public void onColorEnd(ColorPickerView colorPickerView) {

            }
        });

        // 初始为透明，输入开始时再取颜色选择器的颜色
        textEditor.setTextColor(Color.TRANSPARENT);
        // Colour is applied lazily before a change: while the text is still transparent, the
        // picker's colour is copied in unless that is transparent too.
        textEditor.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
                if (textEditor.getCurrentTextColor() == Color.TRANSPARENT) {
                    int colorPickerColor = colorPicker.getColor();
                    if (colorPickerColor != Color.TRANSPARENT) {
                        // 直接设置文字颜色和Hint颜色
                        textEditor.setTextColor(colorPickerColor);
                        textEditor.setHintTextColor(colorPickerColor);
                    }
                }
            }

            public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {

            }
        });
        textEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Returning false leaves the action unconsumed, so the keyboard keeps its default
                // handling after confirming.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    confirmText();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    protected void onStart() {
        // onStart runs on each show of the reused dialog, so the prefill or reset below happens
        // every time it opens.
        super.onStart();
        if (pendingText != null) {
            // 编辑现有文本时，回填原有文本内容和颜色
            textEditor.setText(pendingText.getText());
            textEditor.setTextColor(pendingText.getColor());
            // 当不需要保持游标时，默认移动到文本末尾
            if (!this.pendingText.shouldKeepCursor()) {
                textEditor.setSelection(textEditor.length());
            }
            // 处理完成后清空pendingText，避免后续影响
            pendingText = null;
        } else {
            // 如果不是编辑现有文本，清空输入框
            textEditor.setText("");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

    }

    /**
     * super.show() runs onCreate and onStart first, so a colour restored from a pending item is
     * kept and only a still-transparent editor picks up the picker colour.
     */
    public void show() {
        super.show();
        if (textEditor.getCurrentTextColor() == Color.TRANSPARENT) {
            int colorPickerColor = colorPicker.getColor();
            if (colorPickerColor != Color.TRANSPARENT) {
                // 直接设置文字颜色和Hint颜色
                textEditor.setTextColor(colorPickerColor);
                textEditor.setHintTextColor(colorPickerColor);
            }
        }
    }

    /**
     * Implemented by the editor activity to receive the confirmed text item.
     */
    public interface TextInputListener {
        void onTextAdded(CanvasItem canvasItem);
    }
}
