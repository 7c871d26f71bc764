/*
 * Edits one text value handed in by the launching screen and returns it to that screen as the
 * "name" result extra. The intent supplies a title, the starting value, an explanatory text and an
 * int "type"; the type sets the input limits and whether an empty value may be saved. onCreate
 * calls initView and then initData, and onClick on the save view checks the input and finishes
 * with RESULT_OK. Leaving the screen any other way sets no result here.
 */
package com.elterel.tenzhao.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.tenzhao.R;
import com.elterel.tenzhao.ui.base.BaseActivity;
import com.elterel.tenzhao.view.ContainsEmojiEditText;

public class PersonalActivity extends BaseActivity {
    private TextView mSaveText, mTitleText, mShuomingText;
    private ContainsEmojiEditText mNameInput;
    /**
     * Read from the "type" extra, 0 when absent; onClick lets type 2 save empty or blank text,
     * while every other type needs at least one non-space character.
     */
    private int editType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initView();
        initData();

    }

    @Override
    protected void initView() {
        super.initView();
        mSaveText = (TextView) findViewById(R.id.name_save);
        mNameInput = (ContainsEmojiEditText) findViewById(R.id.name_input);
        mTitleText = (TextView) findViewById(R.id.change_name_text);
        mShuomingText = (TextView) findViewById(R.id.persion_shuoming_text);

        // Both listeners lead to onClick below, which calls the base class first so the shared
        // back views still work.
        mSaveText.setOnClickListener(this);
        mNameInput.setOnClickListener(this);

        String title = getIntent().getStringExtra("title");
        String name = getIntent().getStringExtra("name");
        String text = getIntent().getStringExtra("text");
        editType = getIntent().getIntExtra("type", 0);
        mTitleText.setText(title);
        mNameInput.setText(name);
        mShuomingText.setText(text);
        // 类型0和2：单行，最多10字；其他类型：两行，最多25字
        if (editType == 0 || editType == 2) {
            mNameInput.setMaxLines(1);
            mNameInput.setHint("最多输入10个汉字");
            // LengthFilter counts Java chars, so a character outside the basic plane uses two of
            // the ten.
            InputFilter[] filters = {new InputFilter.LengthFilter(10)};//最大输入长度
            mNameInput.setFilters(filters);
        } else {
            mNameInput.setMaxLines(2);
            mNameInput.setHint("最多输入25个汉字");
            InputFilter[] filters = {new InputFilter.LengthFilter(25)};//最大输入长度
            mNameInput.setFilters(filters);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after initView and sets the same extra again; a missing extra gives null, which a
        // TextView shows as empty text.
        String name = getIntent().getStringExtra("name");
        mNameInput.setText(name);
    }

    @Override
    public void onClick(View v) {
        // The base switch handles the back-arrow ids; ids that neither switch knows, including the
        // input field's, do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.name_save:
                String text = mNameInput.getText().toString();//拿到输入的内容
                // Only ASCII spaces are removed, so "   " becomes "" and is refused, while tabs or
                // full-width spaces count as content.
                String textWithoutSpaces = text.replace(" ", "");//拿到去空格后的内容
                // Type 2 returns the text as typed, even when it is empty.
                if (editType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("name", text);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (textWithoutSpaces.length() != 0) {//如果去空格后的内容不为空
                        if (!text.equals("")) {//判断里面保存的数据是不是等于空
                            Intent intent = new Intent();
                            // The returned value keeps its spaces; they are stripped only for the
                            // check.
                            intent.putExtra("name", text);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(PersonalActivity.this, "输入内容不能为空！请输入", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PersonalActivity.this, "输入内容不能为空！请输入", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
