/*
 * Builds the frame picker in code, with no layout file. A four-column grid is backed by an
 * anonymous adapter that decodes each cell's image from assets, and a click listener passes the
 * cell index on to SecEditor.
 */
package obtavex.guitar.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The 16 frames in a grid. A tapped frame opens SecEditor with its 0-based position as "data".
 */
public class Main extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setBackgroundColor(Color.LTGRAY);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Fixed at 16, which must match the number of images/frame_N.png assets, with N
                // running from 1 to 16.
                return 16;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call decodes the asset again, because convertView is not reused and nothing
                // is cached.
                ImageView frame = new ImageView(Main.this);
                frame.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
                frame.setPadding(8, 8, 8, 8);
                // Asset names start at 1 while positions start at 0: the fourth cell, position 3,
                // shows frame_4.png. try-with-resources closes the stream even if decoding fails.
                try (InputStream open = getAssets().open("images/frame_" + (position + 1) + ".png")) {
                    frame.setImageBitmap(BitmapFactory.decodeStream(open));
                } catch (IOException e) {
                    // If the asset is missing or unreadable, the cell is still returned, just
                    // without a picture.
                    e.printStackTrace();
                }
                return frame;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the position, not the file number: tapping the cell showing frame_4.png
                // sends 3.
                startActivity(new Intent(Main.this, SecEditor.class).putExtra("data", position));
            }
        });
        setContentView(grid);
    }
}
