// Stand-in for the mod loader's mixin service: classes and their bytes come from the system class loader.
package mixinagent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class AgentMixinService extends MixinServiceAbstract
    implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
  static IMixinTransformerFactory factory;
  private static final Map<String, Object> PROPERTIES = new HashMap<>();
  private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();

  private record Key(String name) implements IPropertyKey {}

  @Override
  public String getName() {
    return "StackProcessingAgent";
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public void offer(IMixinInternal internal) {
    if (internal instanceof IMixinTransformerFactory f) factory = f;
    super.offer(internal);
  }

  @Override
  public CompatibilityLevel getMaxCompatibilityLevel() {
    return CompatibilityLevel.JAVA_17;
  }

  @Override
  protected ILogger createLogger(String name) {
    return new LoggerAdapterAbstract(name) {
      @Override
      public String getType() {
        return "stderr";
      }

      @Override
      public void catching(Level level, Throwable t) {
        log(level, "Caught", t);
      }

      @Override
      public void log(Level level, String message, Object... params) {
        if (level.compareTo(Level.WARN) <= 0) {
          FormattedMessage m = new FormattedMessage(message, params);
          log(level, m.getMessage(), m.getThrowable());
        }
      }

      @Override
      public void log(Level level, String message, Throwable t) {
        if (level.compareTo(Level.WARN) > 0) return;
        System.err.println("[mixin/" + level + "] " + message);
        if (t != null) t.printStackTrace();
      }

      @Override
      public <T extends Throwable> T throwing(T t) {
        return t;
      }
    };
  }

  @Override
  public IClassProvider getClassProvider() {
    return this;
  }

  @Override
  public IClassBytecodeProvider getBytecodeProvider() {
    return this;
  }

  @Override
  public ITransformerProvider getTransformerProvider() {
    return null;
  }

  @Override
  public IClassTracker getClassTracker() {
    return null;
  }

  @Override
  public IMixinAuditTrail getAuditTrail() {
    return null;
  }

  @Override
  public Collection<String> getPlatformAgents() {
    return List.of();
  }

  @Override
  public IContainerHandle getPrimaryContainer() {
    return new ContainerHandleVirtual(getName());
  }

  @Override
  public InputStream getResourceAsStream(String name) {
    return LOADER.getResourceAsStream(name);
  }

  @Override
  @Deprecated
  public URL[] getClassPath() {
    return new URL[0];
  }

  @Override
  public Class<?> findClass(String name) throws ClassNotFoundException {
    return Class.forName(name, true, LOADER);
  }

  @Override
  public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
    return Class.forName(name, initialize, LOADER);
  }

  @Override
  public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
    return Class.forName(name, initialize, LOADER);
  }

  @Override
  public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
    return getClassNode(name, true, 0);
  }

  @Override
  public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
    return getClassNode(name, runTransformers, 0);
  }

  @Override
  public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
      throws ClassNotFoundException, IOException {
    // runTransformers is ignored and the bytes are read as stored, where Mixin's interface has the
    // provider pass them through the platform's other transformers when it is true.
    try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
      if (in == null) throw new ClassNotFoundException(name);
      ClassNode node = new ClassNode();
      new ClassReader(in).accept(node, readerFlags);
      return node;
    }
  }

  @Override
  public IPropertyKey resolveKey(String name) {
    return new Key(name);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getProperty(IPropertyKey key) {
    return (T) PROPERTIES.get(((Key) key).name());
  }

  @Override
  public void setProperty(IPropertyKey key, Object value) {
    PROPERTIES.put(((Key) key).name(), value);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getProperty(IPropertyKey key, T defaultValue) {
    return (T) PROPERTIES.getOrDefault(((Key) key).name(), defaultValue);
  }

  @Override
  public String getPropertyString(IPropertyKey key, String defaultValue) {
    Object value = PROPERTIES.get(((Key) key).name());
    return value == null ? defaultValue : value.toString();
  }
}
