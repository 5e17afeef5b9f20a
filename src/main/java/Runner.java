/*
 * Runs an external program named by -exec and grades it on two text exchanges over its standard
 * input and output. First it receives a generated signal and must return several marked copies.
 * Then, a hundred times, it receives a degraded version of one randomly chosen copy and must name
 * that copy's index. One seeded random source drives the sizes, the signal, the choice of copy and
 * the damage. The marking exchange must come first, because perturb reads from the marked array.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Scanner;

public class Runner {

    double[] signal;
    double[] marked;
    int length = 10000;
    int copies;
    int window;

    Random random;

    Process proc;

    Scanner sc;
    OutputStream os;

    public static void main(String[] args) throws IOException {
        int seed = 1;
        String exec = null;
        for (int i = 0; i < args.length; i++)
            if (args[i].equals("-seed"))
                seed = Integer.parseInt(args[++i]);
            else if (args[i].equals("-exec")) {
                exec = args[++i];
            }
        new Runner(seed, exec);
    }

    /**
     * Sends copies, window and sample count on separate lines, then all samples space-separated on
     * one line, and reads back data.length * copies doubles. Copy k is read as elements k*length
     * to (k+1)*length-1.
     */
    public double[] mark(double[] data, int copies, int window) throws IOException {
        StringBuffer buffer = new StringBuffer(data.length * 20);
        buffer.append(copies).append('\n');
        buffer.append(window).append('\n');
        buffer.append(data.length).append('\n');
        buffer.append(data[0]);
        for (int i = 1; i < data.length; i++)
            buffer.append(' ').append(data[i]);
        buffer.append('\n');
        os.write(buffer.toString().getBytes());
        os.flush();
        double[] result = new double[data.length * copies];
        for (int i = 0; i < result.length; i++)
            result[i] = sc.nextDouble();
        return result;
    }

    /**
     * Sends the sample count and the samples, then reads a single integer as the guessed copy
     * index.
     */
    public int identify(double[] data) throws IOException {
        StringBuffer buffer = new StringBuffer(data.length * 20);
        buffer.append(data.length).append('\n');
        buffer.append(data[0]);
        for (int i = 1; i < data.length; i++)
            buffer.append(' ').append(data[i]);
        buffer.append('\n');
        os.write(buffer.toString().getBytes());
        os.flush();
        return sc.nextInt();
    }

    public Runner(int seed, String exec) throws IOException {
        proc = Runtime.getRuntime().exec(exec);
        os = proc.getOutputStream();
        sc = new Scanner(proc.getInputStream());
        new ErrorReader(proc.getErrorStream()).start();
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(seed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // copies falls in 2..100 and window in 1..10.
        copies = random.nextInt(99) + 2;
        window = random.nextInt(10) + 1;
        if (seed == 10) window = 10;
        // Seeds 1 to 10 allow lengths 1000..10900, and other seeds allow 1000..10000.
        if (seed >= 1 && seed <= 10)
            length = 1000 + random.nextInt(9901);
        else
            length = 1000 + random.nextInt(9001);
        generate();
        marked = mark(signal, copies, window);
        // This check is needed because perturb indexes marked as index * length + i.
        if (marked.length != copies * length) {
            System.out.println("Your return from mark had the wrong number of elements.");
            os.close();
            return;
        }
        int wrong = 0;
        for (int i = 0; i < 100; i++) {
            int correct = random.nextInt(copies);
            if (correct != identify(perturb(correct))) wrong++;
        }
        System.out.println("You got " + wrong + " of the identification tasks wrong.");
        double score = 0.0;
        for (int i = 0; i < marked.length; i++) {
            // Each copy is compared with the original sample at the same position, so with length
            // 1000, i = 2500 uses signal[500].
            double d = marked[i] - signal[i % length];
            score += d * d;
        }
        // Each error doubles the total, so a distance of 5.0 with 2 errors scores (5 + 2) * 4 =
        // 28.
        System.out.println("Score = " + (score + wrong) * Math.pow(2.0, wrong));
        // End of input tells the solution that the test is over.
        os.close();

    }

    double[] perturb(int index) {
        // copy the chosen marked sequence with a global offset and per-sample noise
        double[] values = new double[length];
        double offset = random.nextGaussian() * window * 10.0;
        for (int i = 0; i < length; i++)
            values[i] = marked[i + index * length] + offset + random.nextGaussian() * window;
        // randomly drop samples, with a drop rate that drifts over time
        double rate = window / 20.0;
        int dropped = 0;
        for (int i = 0; i < length; i++) {
            rate += random.nextGaussian() * 0.01;
            if (rate < 0) rate = 0;
            else if (rate > window / 10.0) rate = window / 10.0;
            if (random.nextDouble() < rate)
                dropped++;
            else
                values[i - dropped] = values[i];
        }
        // moving average over the remaining samples
        double[] smoothed = new double[length - dropped - window + 1];
        double running = 0;
        // running holds the sum of the last window kept samples. Output starts once window values
        // are summed, so 1000 kept samples with window 3 give 998 averages.
        for (int i = 0; i < smoothed.length + window - 1; i++) {
            running += values[i];
            if (i >= window - 1) {
                smoothed[i - window + 1] = running / window;
                running -= values[i - window + 1];
            }
        }
        return smoothed;
    }

    void generate() {
        try {
            // signal built by integrating damped gaussian noise several times
            signal = new double[length];
            double sig = 0;
            double sd = 0;
            double sdd = 0;
            double sddd = 0;
            // Each of the four stages decays by 0.99 before the next stage's value is added, so
            // the noise is integrated three times.
            for (int i = 0; i < length; i++) {
                sddd = sddd * 0.99;
                sdd = sdd * 0.99;
                sd = sd * 0.99;
                sig = sig * 0.99;
                sddd = sddd + random.nextGaussian() / 1000;
                sdd = sdd + sddd;
                sd = sd + sdd;
                sig = sig + sd;
                signal[i] = sig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty string whatever the input.
     */
    public String checkData(String input) {
        return "";
    }
}
