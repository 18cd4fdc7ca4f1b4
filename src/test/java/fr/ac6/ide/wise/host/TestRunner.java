/*
 * Starts the platform through Host with the test install folder, turns every compiled class under
 * target/test-classes whose file name ends in Test into a class name, loads each through the
 * returned bundle, runs them together on the JUnit Platform launcher and exits with a status for
 * the build.
 */
package fr.ac6.ide.wise.host;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;

/**
 * Runs the *Test classes inside the runtime that Host starts, loaded through the plug-in bundle.
 */
public class TestRunner {

	public static void main(String[] args) throws Exception {
		Bundle plugin = Host.start(new File("target/test-install"));
		Path classes = Path.of("target/test-classes");
		List<String> names;
		try (Stream<Path> files = Files.walk(classes)) {
			// A path such as fr/ac6/ide/wise/core/target/ModelTest.class becomes
			// fr.ac6.ide.wise.core.target.ModelTest; TestPackProvider and TestRunner do not end in
			// Test.class and are left out.
			names = files.map(p -> classes.relativize(p).toString()).filter(n -> n.endsWith("Test.class"))
					.map(n -> n.replace(".class", "").replace(File.separatorChar, '.')).collect(Collectors.toList());
		}
		LauncherDiscoveryRequestBuilder request = LauncherDiscoveryRequestBuilder.request();
		for (String name : names) {
			request.selectors(selectClass(plugin.loadClass(name)));
		}
		Launcher launcher = LauncherFactory.create();
		SummaryGeneratingListener listener = new SummaryGeneratingListener();
		launcher.execute(request.build(), listener);
		TestExecutionSummary summary = listener.getSummary();
		summary.printFailuresTo(new java.io.PrintWriter(System.out, true), 20);
		long failed = summary.getTotalFailureCount();
		System.out.println(summary.getTestsSucceededCount() + " passed, " + failed + " failed");
		// Status 1 also when no test was found, so an empty run does not pass.
		System.exit(failed == 0 && summary.getTestsFoundCount() > 0 ? 0 : 1);
	}
}
