// Build tool: writes each class of the stand-in, stubs/standin.txt, to its own file under target/stubs.
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

public class Split {
	public static void main(String[] args) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("stubs/standin.txt"));
		String pkg = "", imports = lines.stream().filter(line -> line.matches("(package|import) .*")).map(line -> line.replaceAll("^package (.*);", "import $1.*;") + "\n").collect(Collectors.joining());
		Path file = null;
		for (String line : lines) {
			if (line.startsWith("package ")) {
				pkg = line.substring(8, line.length() - 1);
				continue;
			}
			if (line.matches("[A-Za-z@].*(class|interface|enum) .*")) {
				file = Paths.get("target/stubs", pkg.split("\\.")).resolve(line.replaceAll(".*?(class|interface|enum) (\\w+).*", "$2.java"));
				Files.createDirectories(file.getParent());
				Files.write(file, ("// Generated from stubs/standin.txt, a stand-in for Minecraft and Forge.\npackage " + pkg + ";\n" + imports).getBytes());
			}
			if (file != null) {
				Files.write(file, (line + "\n").getBytes(), StandardOpenOption.APPEND);
			}
		}
	}
}
