// A stand-in solution for running the tester: the real one is a user's own program. It speaks
// Runner's protocol on standard input and output: copy k adds k * step to the second half of the
// signal, and a received copy is told by how far its end rose above its start.
import java.util.Scanner;

public class Solution {

    public static void main(String[] args) {
        Scanner sc = new Scanner(System.in);
        int copies = sc.nextInt();
        int window = sc.nextInt();
        int length = sc.nextInt();
        double[] signal = new double[length];
        for (int i = 0; i < length; i++)
            signal[i] = sc.nextDouble();
        // The offset cancels in last - first; the step outgrows what is left: the noise, which
        // scales with window, and the signal's change over the samples dropped or averaged at
        // each end.
        double step = 1000.0 * window;
        StringBuilder buffer = new StringBuilder(copies * length * 20);
        for (int k = 0; k < copies; k++)
            for (int i = 0; i < length; i++)
                buffer.append(i < length / 2 ? signal[i] : signal[i] + k * step)
                        .append(i + 1 < length ? ' ' : '\n');
        System.out.print(buffer);
        System.out.flush();
        double rise = signal[length - 1] - signal[0];
        while (sc.hasNextInt()) {
            int n = sc.nextInt();
            double first = sc.nextDouble();
            double last = first;
            for (int i = 1; i < n; i++)
                last = sc.nextDouble();
            long k = Math.round((last - first - rise) / step);
            System.out.println(Math.max(0, Math.min(copies - 1, k)));
            System.out.flush();
        }
    }
}
