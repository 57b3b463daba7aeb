/*
 * Renders one labelled row for a form: an optional icon, a key label, a value shown either as
 * read-only text or as an editable field, an optional right-side arrow and an optional bottom
 * divider. The constructor inflates the row layout into this view, then initView reads the XML
 * attributes into fields and passes them through the public setters, so attributes and later code
 * calls take the same path. The item_hasInput flag, fixed at inflation, decides whether valueText
 * or input_view carries the value; itemCanEdit can switch an input row to read-only display.
 * getValue reads from whichever view is currently showing.
 */
package com.zalrovia.publiclib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrovia.publiclib.R;
import com.zalrovia.publiclib.glide.GlideApp;
import com.zalrovia.publiclib.util.DeviceUtils;

/**
 * Every child it looks up by id (item_key, item_value, item_input, item_icon, item_divider,
 * item_right_allow) must exist in jz_authitem_layout, or the casts and calls below fail.
 */
public class AuthItem extends RelativeLayout {

    /**
     * item的键值对
     */
    private String item_key, item_value;

    /**
     * item图标资源id
     */
    private int item_icon;


    /**
     * 是否显示分割线 | 分割线 距离左边距 | 分割线 距离右边距
     */
    private boolean divider;
    /**
     * Pixel margins for the divider, taken from dimension attributes and defaulting to 12dp each.
     */
    private int divider_marginLeft, divider_marginRight;
    private TextView valueText;
    private EditText input_view;
    /**
     * 文字值最大显示行数，限制单行过多的长文字
     */
    private int item_max_lines;
    private int item_value_color;
    private boolean showRightAllow = true;
    /**
     * Set only from attributes during initView; no setter changes it, so whether the row uses the
     * EditText or the TextView is fixed once the view is built.
     */
    private boolean item_hasInput = false;
    /**
     * Pixel edge length applied to both the width and height of the icon view.
     */
    private int item_icon_size = -1;
    private String text_digits;
    /**
     * Input type applied to input_view when no digits attribute is given; defaults to plain text.
     */
    private int inputType=InputType.TYPE_CLASS_TEXT;
    /**
     * Background drawable resource; the attribute can override it, otherwise the selector resource
     * is used.
     */
    private int item_background=R.drawable.selector_authitem_bg;

    /**
     * Records whether the last two-argument setItemValue call marked the row as editable.
     */
    private Boolean itemCanEdit=true;
    /**
     * setContentView must run before initView, because initView finds the child views that the
     * inflation creates.
     */
    public AuthItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContentView(context);
        initView(context, attrs);

    }


    public AuthItem(Context context) {
        this(context, null);
    }

    public AuthItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    protected void setContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.jz_authitem_layout, this, true);
    }

    /**
     * Without attributes, the icon, icon size and value colour take the attribute defaults and every
     * other field keeps its Java default, apart from the fields that have initializers, before the
     * same setter calls run.
     */
    private void initView(Context context, AttributeSet attrs) {

        valueText = (TextView) findViewById(R.id.item_value);
        input_view = (EditText) findViewById(R.id.item_input);

        // Held in a local rather than a field, because setRightAllowVisible compares the argument
        // with showRightAllow and only acts when they differ.
        boolean right_allow = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.jz_auth_item);
            divider = a.getBoolean(R.styleable.jz_auth_item_item_divider, false);
            divider_marginLeft = (int) a.getDimension(R.styleable.jz_auth_item_divider_marginLeft, DeviceUtils.dip2px(context, 12));
            divider_marginRight = (int) a.getDimension(R.styleable.jz_auth_item_divider_marginRight, DeviceUtils.dip2px(context, 12));

            // -1 is the marker setItemIcon treats as no icon and uses to hide the image view.
            item_icon = a.getResourceId(R.styleable.jz_auth_item_item_icon, -1);
            item_icon_size = (int) a.getDimension(R.styleable.jz_auth_item_item_icon_size, DeviceUtils.dip2px(context, 18));

            item_key = a.getString(R.styleable.jz_auth_item_item_key);

            item_max_lines = a.getInt(R.styleable.jz_auth_item_item_max_lines, 1);
            item_value = a.getString(R.styleable.jz_auth_item_item_value);
            inputType=a.getInt(R.styleable.jz_auth_item_item_inputType,InputType.TYPE_CLASS_TEXT);

            item_value_color = a.getColor(R.styleable.jz_auth_item_item_value_color, ContextCompat.getColor(context, R.color.common_dark_gray));
            item_background=a.getResourceId(R.styleable.jz_auth_item_item_background,item_background);

            item_hasInput = a.getBoolean(R.styleable.jz_auth_item_item_input_has, false);
            right_allow = a.getBoolean(R.styleable.jz_auth_item_item_right_arrow, true);
            text_digits=a.getString(R.styleable.jz_auth_item_item_value_digits);
            a.recycle();
        } else {
            item_icon = -1;
            item_icon_size = DeviceUtils.dip2px(context, 18);
            item_value_color = ContextCompat.getColor(context, R.color.common_dark_gray);
        }
        // Runs even when attrs is null, so the default selector background is always applied.
        setBackgroundResource(item_background);
        if (divider) {
            findViewById(R.id.item_divider).setVisibility(VISIBLE);
            // The margins are written into the existing params object in place; this runs during
            // construction, before the first layout pass, which then uses these margins.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) findViewById(R.id.item_divider).getLayoutParams();
            layoutParams.setMargins(divider_marginLeft, 0, divider_marginRight, 0);

        } else {
            findViewById(R.id.item_divider).setVisibility(GONE);
        }

        // showRightAllow starts true, so passing true here returns at once and the arrow and
        // margins stay as the layout defines them; only false causes changes.
        setRightAllowVisible(right_allow);

        setItemKey(item_key);

        // Initial population always passes true, so input rows start as editable EditTexts and
        // text rows keep the colour set on the next line.
        setItemValue(item_value,true);

        setItemValueColor(item_value_color);

        setItemIcon(item_icon);
        setItemIconSize(item_icon_size);
        setDigit(text_digits);
    }

    public void setItemKey(String key) {
        item_key = key;
        ((TextView) findViewById(R.id.item_key)).setText(TextUtils.isEmpty(item_key) ? "" : item_key);
    }

    /**
     * In input mode, true shows the EditText and false shows the text in a disabled grey TextView.
     * In text mode it only adjusts the TextView: false greys it, true enables it without restoring
     * the colour.
     */
    public void setItemValue(String itemValue,Boolean itemCanEdit) {
        item_value = itemValue;
        this.itemCanEdit=itemCanEdit;

        if(item_hasInput){
            if(itemCanEdit){
                valueText.setVisibility(GONE);
                input_view.setVisibility(VISIBLE);
                input_view.setText(item_value);
                // Places the cursor after the last character so that typing appends; the length is
                // read back from the EditText after setText.
                input_view.setSelection(input_view.getText().length());
            }else {
                valueText.setVisibility(VISIBLE);
                input_view.setVisibility(GONE);
                valueText.setText(item_value == null ? "" : item_value);
                // This grey replaces any colour from setItemValueColor until that setter is called
                // again.
                valueText.setTextColor(ContextCompat.getColor(getContext(),R.color.common_disabled_gray));
            }
        }else{
            // Only values above 1 change the TextView. The attribute default is 1, and without
            // attributes the value is 0, so in both cases the layout's line settings stay in
            // place.
            if (item_max_lines > 1) {
                valueText.setSingleLine(false);
                valueText.setMaxLines(item_max_lines);
                valueText.setEllipsize(TextUtils.TruncateAt.END);
            }
            if(itemCanEdit){
                valueText.setEnabled(true);
            }else{
                valueText.setTextColor(ContextCompat.getColor(getContext(),R.color.common_disabled_gray));
            }
            valueText.setVisibility(VISIBLE);
            input_view.setVisibility(GONE);
            valueText.setText(item_value == null ? "" : item_value);
        }
    }

    /**
     * Unlike the two-argument form, this leaves itemCanEdit and the text colour alone, and in
     * input mode it always shows the EditText, even after the row was set read-only.
     */
    public void setItemValue(String itemValue) {
        item_value = itemValue;


        if(item_hasInput){
                valueText.setVisibility(GONE);
                input_view.setVisibility(VISIBLE);
                input_view.setText(item_value);
                input_view.setSelection(input_view.getText().length());
        }else{
            if (item_max_lines > 1) {
                valueText.setSingleLine(false);
                valueText.setMaxLines(item_max_lines);
                valueText.setEllipsize(TextUtils.TruncateAt.END);
            }
            valueText.setVisibility(VISIBLE);
            input_view.setVisibility(GONE);
            valueText.setText(item_value == null ? "" : item_value);
        }
    }

    /**
     * An input row currently showing the read-only TextView returns its text; an editable input row
     * returns the EditText's text; a text row returns the TextView's text. A null value was stored
     * as "", so the result is an empty string, not null.
     */
    public String getValue(){
        if(item_hasInput){
            if(valueText.getVisibility()==VISIBLE && valueText.getText()!=null){
                return valueText.getText().toString();
            }
            return input_view.getText()==null?"":input_view.getText().toString();
        }else {
            return valueText.getText()==null?"":valueText.getText().toString();
        }
    }
    public void setItemValueColor(int color) {
        item_value_color = color;
        valueText.setTextColor(item_value_color);
    }

    public void setItemIcon(int idRes) {
        item_icon = idRes;

        ImageView ivIcon = (ImageView) findViewById(R.id.item_icon);

        // -1 hides the icon; any other value is treated as a drawable resource id and loaded
        // asynchronously through Glide into the image view.
        if (item_icon == -1) {
            ivIcon.setVisibility(GONE);
        } else {
            ivIcon.setVisibility(VISIBLE);

            GlideApp.with(getContext()).load(item_icon).into(ivIcon);
        }
    }

    /**
     * setLayoutParams is called again so that the new size triggers a relayout; this differs from
     * the divider margins, which are only changed in place.
     */
    public void setItemIconSize(int item_icon_size) {
        this.item_icon_size = item_icon_size;

        ImageView ivIcon = (ImageView) findViewById(R.id.item_icon);
        ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
        layoutParams.width = this.item_icon_size;
        layoutParams.height = this.item_icon_size;
        ivIcon.setLayoutParams(layoutParams);
    }


    public void setRightAllowVisible(boolean visible) {
        // The early return keeps repeated calls with the same value from adding or resetting
        // margins.
        if (showRightAllow == visible) {
            // 参数没有更新
            return;
        }

        showRightAllow = visible;
        if (showRightAllow) {
            findViewById(R.id.item_right_allow).setVisibility(VISIBLE);

            // The arrow takes space at the right edge, so whichever value view is active gets a
            // 30dp right margin when the arrow shows and 12dp when it is hidden.
            if(item_hasInput){
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) input_view.getLayoutParams();
                layoutParams.rightMargin=DeviceUtils.dip2px(getContext(),30);
            }else{
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) valueText.getLayoutParams();
                layoutParams.rightMargin=DeviceUtils.dip2px(getContext(),30);
            }
        } else {
            if(item_hasInput){
                findViewById(R.id.item_right_allow).setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) input_view.getLayoutParams();
                layoutParams.rightMargin=DeviceUtils.dip2px(getContext(),12);
            }else{
                findViewById(R.id.item_right_allow).setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) valueText.getLayoutParams();
                layoutParams.rightMargin=DeviceUtils.dip2px(getContext(),12);
            }
        }
    }

    public TextView getItemkey(){
        return  ((TextView) findViewById(R.id.item_key));
    }


    /**
     * 设置输入类型
     */
    public void setDigit(final String digits) {
        Log.d("digits","123");
        // With no digits attribute, the input type from the attributes (plain text by default) is
        // applied and the key listener is left alone.
        if(digits==null){
            input_view.setInputType(inputType);
        }else{
            if(input_view!=null){
                input_view.setInputType(InputType.TYPE_CLASS_TEXT);
                Log.d("digits",digits);
                // Any non-null value installs a listener that accepts only the given characters;
                // the listener reports plain text, which keeps the
                // keyboard consistent with the setInputType call above.
                input_view.setKeyListener(new DigitsKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {

                        return digits.toCharArray();
                    }
                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_TEXT;
                    }
                });
            }
        }
    }
}
