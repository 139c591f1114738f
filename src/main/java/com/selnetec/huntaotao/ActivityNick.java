/*
 * Edits the user's nickname: the field starts with User's current alias. Save trims the input,
 * updates the server, reports the result in a toast, and closes the screen.
 */
package com.selnetec.huntaotao;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.UpdateUserInfoUtils;

public class ActivityNick extends BaceActivity {

    private ImageButton cancel;
    private TextView save;
    private EditText et_nick;
    /**
     * The alias from before the edit, kept so init can roll it back.
     */
    private String old_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick);
        cancel = (ImageButton) findViewById(R.id.cancel);
        save = (TextView) findViewById(R.id.save);
        et_nick = (EditText) findViewById(R.id.et_nick);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_nick.setText(User.getAliasName());
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only surrounding spaces are removed; an empty result is not rejected and is sent
                // as is.
                String nick = et_nick.getText().toString().trim();
                // The nickname is stored in User before init, whose update call takes no
                // arguments. init puts the old one back if the update fails.
                old_nick = User.getAliasName();
                User.setAliasName(nick);
                init();
            }
        });
    }

    void init() {
        // Returns true when the server accepted the change; it takes its data from User, not from
        // this screen.
        boolean result = UpdateUserInfoUtils.UpdateUserInfo();
        if (result) {
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        } else {
            User.setAliasName(old_nick);
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
        }
        // The screen closes whether the update succeeded or failed.
        finish();
    }
}
