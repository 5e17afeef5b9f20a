/*
 * Runs Runner against two solution programs and checks the report it prints. Each run swaps
 * System.out and System.err for in-memory buffers and waits for the solution process, and restore
 * puts the real streams back after every test. The expected output is rebuilt from Runner's
 * copies, signal and marked fields, and a second run with the same seed must print the same text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

public class RunnerTest {

    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    ByteArrayOutputStream errors = new ByteArrayOutputStream();

    @After
    public void restore() {
        System.setOut(out);
        System.setErr(err);
    }

    Runner run(int seed, String exec) throws Exception {
        // Only printed is cleared, so the rerun's output is compared alone, while errors keeps
        // accumulating.
        printed.reset();
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(errors, true));
        Runner runner = new Runner(seed, exec);
        // the solution's input is closed when the test ends, so the solution ends too
        assertTrue(runner.proc.waitFor(10, TimeUnit.SECONDS));
        return runner;
    }

    @Test
    public void standInIdentifiesEveryCopyAndScoresItsDistortion() throws Exception {
        Runner runner = run(2, "java stubs/Solution.java");
        String lines = printed.toString();
        assertEquals(runner.copies * runner.length, runner.marked.length);
        double score = 0.0;
        for (int i = 0; i < runner.marked.length; i++) {
            // i % length lines each marked sample up with its signal position: with length 4,
            // sample 5 pairs with signal[1].
            double d = runner.marked[i] - runner.signal[i % runner.length];
            score += d * d;
        }
        assertEquals(String.format("You got 0 of the identification tasks wrong.%nScore = %s%n", score), lines);
        run(2, "java stubs/Solution.java");
        assertEquals(lines, printed.toString());
    }

    @Test
    public void missesDoubleTheScoreAndTheSolutionsErrorsArePassedOn() throws Exception {
        run(1, "java src/test/resources/Echo.java");
        Matcher m = Pattern.compile("You got (\\d+) of").matcher(printed.toString());
        assertTrue(m.find());
        int wrong = Integer.parseInt(m.group(1));
        assertTrue(wrong > 0);
        // For 3 misses the expected score is 3 * 2^3 = 24.0.
        assertEquals(String.format("You got %d of the identification tasks wrong.%nScore = %s%n", wrong,
                wrong * Math.pow(2.0, wrong)), printed.toString());
        // The error text can arrive after the process ends, so this polls every 50 ms for up to 10
        // seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!errors.toString().contains("echo: no marks") && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertTrue(errors.toString().contains("echo: no marks"));
    }
}
