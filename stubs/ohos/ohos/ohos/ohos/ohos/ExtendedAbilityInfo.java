package ohos.ohos.ohos.ohos.ohos;

/**
 * Stand-in for the ability-shell runtime's ExtendedAbilityInfo: an ability whose shell lives in
 * another bundle, named by alternateClassName.
 */
public class ExtendedAbilityInfo extends AbilityInfo {
    public String alternateClassName;

    public ExtendedAbilityInfo(String bundleName, String className, AbilityType abilityType) {
        super(bundleName, className, abilityType);
    }
}
