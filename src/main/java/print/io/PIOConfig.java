package print.io;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import print.io.photosource.PhotoSource;
import print.io.piopublic.AddMoreProductsButtonStrategy;
import print.io.piopublic.PhotoData;
import print.io.piopublic.ProductType;
import print.io.piopublic.Screen;
import print.io.piopublic.ScreenVersion;
import print.io.piopublic.ShoppingCartDeleteMode;
import print.io.piopublic.SideMenuButton;

/**
 * The options a host app hands to PIO.start. Screens read it through PIO.getRestoredPIOConfig;
 * AppRefresher writes it out as JSON (every field but the photo sources, which are persisted
 * apart because they are objects with behaviour).
 */
public class PIOConfig {

    private String apiBaseUrl;
    private String hostAppActivity;
    private String countryCode;
    private String currencyCode;
    private String promoCode;
    private ProductType productFromApp;
    /**
     * These defaults also hold for the bare config that getRestoredPIOConfig builds when nothing
     * is stored.
     */
    private ScreenVersion screenVersion = ScreenVersion.V_2;
    private Screen jumpToScreen = Screen.PRODUCTS;
    private Screen navigateBackScreen;
    private AddMoreProductsButtonStrategy addMoreProductsButtonStrategy = AddMoreProductsButtonStrategy.OPEN_PRODUCTS_SCREEN;
    private ShoppingCartDeleteMode shoppingCartDeleteMode = ShoppingCartDeleteMode.VISIBLE;
    /**
     * Copied into an ArrayList because Arrays.asList is fixed-size; the host can add or remove
     * buttons through the getter.
     */
    private List<SideMenuButton> visibleSideMenuButtons = new ArrayList<SideMenuButton>(Arrays.asList(
            SideMenuButton.ABOUT, SideMenuButton.HOW_IT_WORKS, SideMenuButton.PAST_ORDERS,
            SideMenuButton.ORDER_STATUS, SideMenuButton.CONTACT_US, SideMenuButton.QUALITY_GUARANTEE));
    private Collection<Screen> screensWithCountrySelection = new ArrayList<Screen>();
    private Collection<ProductType> productsWithSpecialOfferBanner = new ArrayList<ProductType>();
    /**
     * Keyed by screen; a screen with no entry yields null from the getters below.
     */
    private Map<Screen, Integer> titleBarVendorLogos = new HashMap<Screen, Integer>();
    private Map<Screen, Integer> vendorLogos = new HashMap<Screen, Integer>();
    /**
     * transient: left out of the persisted JSON, so after a restart this is null until it is set
     * again.
     */
    private transient List<PhotoSource> photoSources;
    private List<PhotoData> photosFromApp;
    private String fontPathInAssetsBold;
    private String fontPathInAssetsLight;
    private String fontPathInAssetsNormal;
    private String fontPathInAssetsTitle;
    private String facebookAppId;
    private String googleAnalyticsTrackId;
    private String supportEmail = "";
    private String screenProductImageUrl;
    /**
     * Boxed so that null (unset) differs from a zero discount.
     */
    private Float retailDiscountPercent;
    /**
     * 0 means no icon is shown.
     */
    private int applicationIconId;
    private int headerColor;
    /**
     * The default 0 is neither 1 nor 4, so the user picks the coasters type.
     */
    private int coastersType;
    private boolean sideMenuEnabled = true;
    private boolean rightSideMenu;
    private boolean menuIconGear;
    private boolean changeableCountry = true;
    private boolean changeableCurrency = true;
    private boolean closeWidgetFromShoppingCart;
    private boolean hideCategorySearchBar;
    private boolean hideStatusBar;
    private boolean liveApplication;
    private boolean liveTestingApplication;
    private boolean photoSourcesHiddenInSideMenu;
    private boolean photosourcesDisabled;
    private boolean priceTitleHidden;
    private boolean showHelp;
    private boolean shownAddMoreProductsInShoppingCart = true;
    private boolean shownCheckoutProgress = true;
    private boolean threeButtonsBarStyle;
    private boolean versionHiddenInSideMenu;

    /** Base URL of the print API, ending with '/'; unset means no request can be made. */
    public String getApiBaseUrl() { return apiBaseUrl; }
    /**
     * Nothing here adds the trailing '/', so the caller must pass it.
     */
    public void setApiBaseUrl(String apiBaseUrl) { this.apiBaseUrl = apiBaseUrl; }

    /** Fully qualified class name of the host activity the EXIT button returns to. */
    public String getHostAppActivity() { return hostAppActivity; }
    public void setHostAppActivity(String hostAppActivity) { this.hostAppActivity = hostAppActivity; }

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }

    public String getPromoCode() { return promoCode; }
    public void setPromoCode(String promoCode) { this.promoCode = promoCode; }

    /** The product the host app opens directly; null opens the products screen. */
    public void setProductFromApp(ProductType productFromApp) { this.productFromApp = productFromApp; }

    /** Live id of the product set by the host app, or -1 when none is set. */
    public int getProductIdFromApp() { return productFromApp != null ? productFromApp.getLiveId() : -1; }

    public ScreenVersion getScreenVersion() { return screenVersion; }

    /** First screen of the SDK; only screens with isJumpToScreenEnabled are honoured. */
    public Screen getJumpToScreen() { return jumpToScreen; }

    public Screen getNavigateBackScreen() { return navigateBackScreen; }

    public AddMoreProductsButtonStrategy getAddMoreProductsButtonStrategy() { return addMoreProductsButtonStrategy; }

    public ShoppingCartDeleteMode getShoppingCartDeleteMode() { return shoppingCartDeleteMode; }

    /**
     * Returns the config's own list; changes made to it change the config.
     */
    public List<SideMenuButton> getVisibleSideMenuButtons() { return visibleSideMenuButtons; }

    /**
     * The config's own collection, empty by default; a screen not in it shows no country
     * selection.
     */
    public Collection<Screen> getScreensWithCountrySelection() { return screensWithCountrySelection; }

    public Collection<ProductType> getProductsWithSpecialOfferBanner() { return productsWithSpecialOfferBanner; }

    /** Drawable id of the vendor logo in the title bar of that screen, or null. */
    public Integer getTitleBarVendorLogoOnScreen(Screen screen) { return titleBarVendorLogos.get(screen); }

    public Integer getVendorLogoOnScreen(Screen screen) { return vendorLogos.get(screen); }

    /**
     * Null until set, and also after a restart, because the field is transient.
     */
    public List<PhotoSource> getPhotoSources() { return photoSources; }
    public void setPhotoSources(List<PhotoSource> photoSources) { this.photoSources = photoSources; }

    /** The photos the host hands in (the preselected photo source); null or empty when none. */
    public List<PhotoData> getPhotosFromApp() { return photosFromApp; }
    public void setPhotosFromApp(List<PhotoData> photosFromApp) { this.photosFromApp = photosFromApp; }

    /** Font paths inside the host's assets; blank keeps the system font. */
    public String getFontPathInAssetsBold() { return fontPathInAssetsBold; }
    public void setFontPathInAssetsBold(String path) { this.fontPathInAssetsBold = path; }

    public String getFontPathInAssetsLight() { return fontPathInAssetsLight; }
    public void setFontPathInAssetsLight(String path) { this.fontPathInAssetsLight = path; }

    public String getFontPathInAssetsNormal() { return fontPathInAssetsNormal; }
    public void setFontPathInAssetsNormal(String path) { this.fontPathInAssetsNormal = path; }

    public String getFontPathInAssetsTitle() { return fontPathInAssetsTitle; }
    public void setFontPathInAssetsTitle(String path) { this.fontPathInAssetsTitle = path; }

    public String getFacebookAppId() { return facebookAppId; }

    public String getGoogleAnalyticsTrackId() { return googleAnalyticsTrackId; }

    public String getSupportEmail() { return supportEmail; }
    public void setSupportEmail(String supportEmail) { this.supportEmail = supportEmail; }

    public String getScreenProductImageUrl() { return screenProductImageUrl; }

    /** Percent the price is below the retail price, or null to show the served retail price. */
    public Float getRetailDiscountPercent() { return retailDiscountPercent; }

    /** Drawable id of the host's icon; 0 shows none. */
    public int getApplicationIconId() { return applicationIconId; }

    /** Header colour; 0 keeps the default. */
    public int getHeaderColor() { return headerColor; }

    /** 1 or 4 fixes the coasters type; any other value lets the user pick. */
    public int getCoastersType() { return coastersType; }

    public boolean isSideMenuEnabled() { return sideMenuEnabled; }

    public boolean isRightSideMenu() { return rightSideMenu; }

    public boolean isMenuIconGear() { return menuIconGear; }

    public boolean isChangeableCountry() { return changeableCountry; }

    public boolean isChangeableCurrency() { return changeableCurrency; }

    public boolean isCloseWidgetFromShoppingCart() { return closeWidgetFromShoppingCart; }

    public boolean isHideCategorySearchBar() { return hideCategorySearchBar; }

    public boolean isHideStatusBar() { return hideStatusBar; }

    public boolean isLiveApplication() { return liveApplication; }

    public boolean isLiveTestingApplication() { return liveTestingApplication; }

    public boolean isPhotoSourcesHiddenInSideMenu() { return photoSourcesHiddenInSideMenu; }

    /** Turns off the photo-sources path (and its info dialog) of books and magnets. */
    public boolean isPhotosourcesDisabled() { return photosourcesDisabled; }

    public boolean isPriceTitleHidden() { return priceTitleHidden; }

    public boolean isShowHelp() { return showHelp; }

    public boolean isShownAddMoreProductsInShoppingCart() { return shownAddMoreProductsInShoppingCart; }

    public boolean isShownCheckoutProgress() { return shownCheckoutProgress; }

    public boolean isThreeButtonsBarStyle() { return threeButtonsBarStyle; }

    public boolean isVersionHiddenInSideMenu() { return versionHiddenInSideMenu; }
}
