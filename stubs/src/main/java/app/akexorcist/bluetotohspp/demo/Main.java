/* Stand-in for the demo menu screen of the BluetoothSPP library (app.akexorcist.bluetotohspp), which no registry serves: a plain screen the debug hub can open. */
package app.akexorcist.bluetotohspp.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Main extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("BluetoothSPP");
        setContentView(tv);
    }
}
