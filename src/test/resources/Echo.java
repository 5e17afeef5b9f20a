// A test solution: sends the signal back unchanged as every copy and always answers copy 0.
import java.util.Scanner;

public class Echo {

    public static void main(String[] args) {
        Scanner sc = new Scanner(System.in);
        int copies = sc.nextInt();
        sc.nextInt();
        sc.nextInt();
        // Ends the header line, so the next nextLine reads the whole signal line.
        sc.nextLine();
        String signal = sc.nextLine();
        System.err.println("echo: no marks");
        for (int k = 0; k < copies; k++)
            System.out.println(signal);
        System.out.flush();
        // Stops when the tester closes its input.
        while (sc.hasNextInt()) {
            int n = sc.nextInt();
            for (int i = 0; i < n; i++)
                sc.nextDouble();
            System.out.println(0);
            System.out.flush();
        }
    }
}
