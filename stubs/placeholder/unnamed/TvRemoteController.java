/*
 * Compile placeholder, not outside code: the app's own unnamed.TvRemoteController stands in
 * src/main/java and enters the build with the legacy TV issue (it needs the rccore replacement).
 * The model classes, MyApp and the activities in the build name the class and these members
 * only, declared as the real class has them. It lies outside stubs/unnamed so that the exclude
 * list, which names the real file, does not drop it.
 * Delete this file when the real class enters the build.
 */
package unnamed;

public abstract class TvRemoteController extends Serializer implements KeyInputListener {

    public static TvRemoteController getInstance() {
        return null;
    }

    public abstract void setKeyboardListener(KeyboardListener keyboardListener);

    public abstract void clearKeyboardListener();

    public abstract void sendTextInput(String text);
}
