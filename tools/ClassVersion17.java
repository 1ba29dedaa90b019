import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

/**
 * java ClassVersion17.java DIR...: sets the class-file version of each .class under DIR that is
 * newer than Java 17 (61) to 61. Maven Central's flexible-adapter 5.1.0 is built for Java 21 (65)
 * while using nothing newer than Java 8, and javac/the JVM here are Java 17.
 */
public class ClassVersion17 {
    public static void main(String[] a) throws IOException {
        for (String dir : a) {
            if (!Files.isDirectory(Path.of(dir))) continue;
            List<Path> classes;
            try (var s = Files.walk(Path.of(dir))) {
                classes = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            int n = 0;
            for (Path p : classes) {
                try (RandomAccessFile f = new RandomAccessFile(p.toFile(), "rw")) {
                    f.seek(6);
                    if (f.readUnsignedShort() > 61) {
                        f.seek(6);
                        f.writeShort(61);
                        n++;
                    }
                }
            }
            System.out.println("class version 17: " + dir + ": " + n);
        }
    }
}
