/*
 * Screen that decodes the file named by the "imagepath" extra into an image view. Its share button
 * sends that same file to a chooser as a JPEG stream.
 */
package obtavex.guitar.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture Save wrote ("imagepath") and shares it.
 */
public class ShareImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_image);
        final String path = getIntent().getStringExtra("imagepath");
        ((ImageView) findViewById(R.id.shareimage)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // Builds a file: URI from the path. The share test reads back exactly the saved
                // bytes through it.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(send, "Share image"));
            }
        });
    }
}
