// Plays the GeneXus program that calls FenriNex_2: see README.md.
import com.genexus.GXObjectCollectionBase;
import FenriNex.FenriNex_2;

public class Zip {
	public static void main(String[] args) {
		// The first argument picks the mode: "compress" takes the archive path, then the level,
		// then every file name to pack.
		if (args[0].equals("compress")) {
			GXObjectCollectionBase files = new GXObjectCollectionBase();
			for (int i=3; i<args.length; i++) {
				files.add(args[i]);
			}
			FenriNex_2.Compress(files, args[1], Integer.parseInt(args[2]));
		} else {
			// Any other mode unpacks archive args[1] into folder args[2] and prints the name
			// Uncompress returns.
			System.out.println(FenriNex_2.Uncompress(args[1], args[2]));
		}
	}
}
