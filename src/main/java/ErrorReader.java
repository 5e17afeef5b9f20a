import java.io.IOException;
import java.io.InputStream;

public class ErrorReader extends Thread {

    InputStream is;

    public ErrorReader(InputStream is) {
        this.is = is;
        // A solution that goes on after its input is closed does not hold the tester's JVM back.
        setDaemon(true);
    }

    public void run() {
        // copy the solution's error output to the tester's as it arrives
        byte[] buffer = new byte[4096];
        try {
            int n;
            // Blocks until the solution writes; -1 comes only once its error stream closes, which
            // ends this thread.
            while ((n = is.read(buffer)) != -1) {
                System.err.write(buffer, 0, n);
                System.err.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
