// Stand-in for the mod loader's mixin part: a Java agent that weaves the mods' mixins at class load.
package mixinagent;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
  private static final String[] SKIPPED = {
    "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "com.llamalad7.", "mixinagent."
  };

  public static void premain(String args, Instrumentation inst) throws Exception {
    MixinBootstrap.init();
    // The side is fixed to server here; the loader sets it from the physical side it runs on.
    MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
    // The loader takes each mod's mixin configs from the [[mixins]] entries of its neoforge.mods.toml.
    for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
      List<Config> mixins = new TomlParser().parse(url).get("mixins");
      if (mixins != null) for (Config mixin : mixins) Mixins.addConfiguration(mixin.get("config"));
    }
    Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
    gotoPhase.setAccessible(true);
    gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
    gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    IMixinTransformer transformer = AgentMixinService.factory.createTransformer();
    MixinExtrasBootstrap.init();
    inst.addTransformer(new ClassFileTransformer() {
      @Override
      public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        String dotted = name.replace('/', '.');
        for (String prefix : SKIPPED) if (dotted.startsWith(prefix)) return null;
        try {
          return transformer.transformClassBytes(dotted, dotted, bytes);
        } catch (Throwable t) {
          // The JVM would swallow this and load the class unwoven: stop the run instead.
          t.printStackTrace();
          Runtime.getRuntime().halt(70);
          return null;
        }
      }
    });
  }

  private MixinAgent() {}
}
