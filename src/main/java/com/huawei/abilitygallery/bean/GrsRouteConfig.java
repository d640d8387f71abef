/*
 * Holds a nested routing configuration: applications hold custom services, and each service holds
 * country-or-area groups, each with a name and a list of countries or areas. The list getters
 * return the stored lists without copying, so callers share them. The current country set and site
 * name are the only fields assigned here. The site name has no getter, and the groups' id and
 * description have no accessors.
 */
package com.huawei.abilitygallery.bean;

import java.util.ArrayList;

public class GrsRouteConfig {
  private ArrayList<Application> applications;
  
  private ArrayList<String> currentCountrySet;
  
  private String currentSiteName;
  
  public ArrayList<Application> getApplications() {
    return this.applications;
  }
  
  public ArrayList<String> getCurrentCountrySet() {
    return this.currentCountrySet;
  }
  
  public void setCurrentCountrySet(ArrayList<String> currentCountrySet) {
    this.currentCountrySet = currentCountrySet;
  }
  
  public void setCurrentSiteName(String currentSiteName) {
    this.currentSiteName = currentSiteName;
  }
  
  public static class Application {
    private ArrayList<GrsRouteConfig.CustomService> customservices;
    
    public ArrayList<GrsRouteConfig.CustomService> getCustomservices() {
      return this.customservices;
    }
  }
  
  /**
   * Only the name and the country list can be read, and nothing in these classes sets either
   * field.
   */
  public static class CountryOrAreaGroup {
    private ArrayList<String> countriesOrAreas;
    
    private String description;
    
    private String id;
    
    private String name;
    
    public ArrayList<String> getCountriesOrAreas() {
      return this.countriesOrAreas;
    }
    
    public String getName() {
      return this.name;
    }
  }
  
  public static class CustomService {
    private ArrayList<GrsRouteConfig.CountryOrAreaGroup> countryOrAreaGroups;
    
    public ArrayList<GrsRouteConfig.CountryOrAreaGroup> getCountryOrAreaGroups() {
      return this.countryOrAreaGroups;
    }
  }
}
