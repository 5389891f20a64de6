package com.telnono.quanmin.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.NToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请联系人：列出通讯录，点击后用短信发送 extra "content" 的邀请内容
 */
public class AddressBookActivity extends BaseActivity {
    private ListView mLvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("邀请联系人");
        mLvList = (ListView) findViewById(R.id.p5_list);
        TextView mTvEmpty = (TextView) findViewById(R.id.p5_text);
        mTvEmpty.setText("暂无联系人");
        mLvList.setEmptyView(mTvEmpty);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            initContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initContacts();
        } else {
            NToast.shortToast(mContext, "未获取到通讯录权限");
        }
    }

    private void initContacts() {
        List<String> names = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0) + "\n" + cursor.getString(1));
                numbers.add(cursor.getString(1));
            }
            cursor.close();
        }
        mLvList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
        mLvList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers.get(position)));
            intent.putExtra("sms_body", getIntent().getStringExtra("content"));
            startActivity(intent);
        });
    }
}
