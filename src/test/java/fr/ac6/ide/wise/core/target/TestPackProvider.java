package fr.ac6.ide.wise.core.target;

import java.io.File;
import java.util.Set;

/**
 * A device pack's provider, contributed by the tests: the pack under src/test/resources.
 */
public class TestPackProvider implements ITargetProvider {

	public static final File PACK = new File("src/test/resources/pack").getAbsoluteFile();

	@Override
	public Set<File> getListSource() {
		return Set.of(PACK);
	}
}
