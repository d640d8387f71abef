package ohos.ohos.ohos.ohos.ohos;

/**
 * Stand-in for the ability-shell runtime's AbilityData: the component that carries an ability
 * (ability.awareness.CommonUtil.convertToAbilityData fills it).
 */
public class AbilityData {
    public AbilityInfo abilityInfo;
    public String bundleName;
    public String className;
}
