package unnamed;

/**
 * The one place that knows which billing environment the SDK runs against.
 */
final class SdkContextHolder {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final SdkContextHolder INSTANCE = new SdkContextHolder();

    /** This SDK ships only the billing stand-in, so it always runs against the mock environment. */
    private final Environment environment = new Environment("mock");

    static SdkContextHolder getInstance() {
        return INSTANCE;
    }

    Environment getEnvironment() {
        return environment;
    }

    static final class Environment {
        private final String name;

        Environment(String name) {
            this.name = name;
        }

        String getName() {
            return name;
        }
    }
}
