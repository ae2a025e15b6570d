// Native graphics, so that drawing into bitmaps leaves pixels to check.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package obtavex.guitar.photoeditor;

import org.robolectric.annotation.GraphicsMode;
