package standin.server;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner, with the stand-in started and reset before the application is created, so that the
 * application's own start already talks to it ("quanmin.server" set) and every test starts from the seed state.
 */
public class StandInRunner extends RobolectricTestRunner {
    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> server = sandbox.bootstrappedClass(StandInServer.class);
        server.getMethod("reset").invoke(server.getMethod("shared").invoke(null));
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
