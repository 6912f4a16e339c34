/*
 * Shows the activity_uitest layout and nothing more; it holds no data, listeners or state.
 */
package debugtools;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import xfkj.elvalia.R;

/**
 * UI测试
 */
public class UiTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uitest);

    }
}
