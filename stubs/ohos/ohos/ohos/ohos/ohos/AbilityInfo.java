package ohos.ohos.ohos.ohos.ohos;

/**
 * Stand-in for the ability-shell runtime's AbilityInfo: an ability that an intent resolves to.
 */
public class AbilityInfo {
    private final String bundleName;
    private final String className;
    private final AbilityType abilityType;

    public AbilityInfo(String bundleName, String className, AbilityType abilityType) {
        this.bundleName = bundleName;
        this.className = className;
        this.abilityType = abilityType;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * The class that implements the ability; on this host the component's own class.
     */
    public String getRealClassName() {
        return className;
    }

    public AbilityType getAbilityType() {
        return abilityType;
    }

    /**
     * The kinds of ability; callers read the ordinal (1 page, 2 service, 3 data).
     */
    public enum AbilityType {
        UNKNOWN,
        PAGE,
        SERVICE,
        DATA
    }
}
