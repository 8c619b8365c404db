/*
 * Checks the server config: before any load batching and integrations read as off with a batch cap
 * of 64, invalid or out-of-range values are corrected on load, keys left out return to their
 * defaults, and the self-test property makes loading log one line per target, six in all.
 */
package com.cymerix.stackprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StackProcessingTest {
  @BeforeAll
  static void untilTheSpecLoadsBatchingIsOff() {
    // Runs before any test in this class loads the mod, so these are the values read before a
    // config is loaded.
    assertFalse(StackProcessingConfig.enabled());
    assertFalse(StackProcessingConfig.mekanism());
    assertEquals(64, StackProcessingConfig.maxBatchSize());
  }

  @Test
  void theServerConfigIsReadAndCorrected() throws Exception {
    // A string for a boolean and 2000 for the cap are both invalid here: enabled reads true and
    // the cap 64.
    ModHost.load("[general]\nenabled = \"yes\"\nmaxBatchSize = 2000\n[integrations]\nenderIO = false\n");
    assertTrue(StackProcessingConfig.enabled());
    assertEquals(64, StackProcessingConfig.maxBatchSize());
    assertFalse(StackProcessingConfig.enderIO());
    assertTrue(StackProcessingConfig.mekanism());
    // 1024 is accepted, and enderIO, now unset, is back to true.
    ModHost.load("[general]\nmaxBatchSize = 1024\n");
    assertEquals(1024, StackProcessingConfig.maxBatchSize());
    assertTrue(StackProcessingConfig.enderIO());
  }

  @Test
  void theSelfTestLoadsEveryTarget() throws Exception {
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setErr(new PrintStream(log, true));
    System.setProperty("stackprocessing.selftest", "true");
    try {
      ModHost.load("");
    } finally {
      System.setErr(err);
      // The property is cleared and stderr restored even if loading throws, so other loads run
      // without the self-test.
      System.clearProperty("stackprocessing.selftest");
    }
    // Splitting with limit -1 keeps trailing empty pieces, so pieces − 1 counts every marker, even
    // one at the end of the log.
    assertEquals(6, log.toString().split("\\[stackprocessing selftest\\] loaded ", -1).length - 1, log.toString());
  }
}
