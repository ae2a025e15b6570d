// Stand-in for the crop screen of the simple-crop-image library, which no registry here serves:
// it shows the picture at "image-path" with Save and Cancel. Save writes the picture back to that
// path, cut to the centre at aspectX:aspectY when both are above 0, and answers RESULT_OK with
// "image-path"; Cancel, or a picture that can't be read or written, answers RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
    private String path;
    private Bitmap picture;
    private int aspectX, aspectY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only image-path and the aspect extras are read. The library's other extras, such as
        // scale, outputX, outputY and return-data, have no effect. The cut cannot be moved or
        // resized, unlike the library's adjustable box.
        path = getIntent().getStringExtra("image-path");
        aspectX = getIntent().getIntExtra("aspectX", 0);
        aspectY = getIntent().getIntExtra("aspectY", 0);
        picture = BitmapFactory.decodeFile(path);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(picture);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        root.addView(buttons);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancel);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        buttons.addView(save);
        setContentView(root);
    }

    private void save() {
        setResult(RESULT_CANCELED);
        if (picture != null) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                crop().compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra("image-path", path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private Bitmap crop() {
        if (aspectX <= 0 || aspectY <= 0) {
            return picture;
        }
        int width = picture.getWidth(), height = picture.getHeight();
        int cropWidth = Math.min(width, height * aspectX / aspectY);
        int cropHeight = Math.min(height, width * aspectY / aspectX);
        return Bitmap.createBitmap(picture, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
