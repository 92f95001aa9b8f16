/*
 * Maps each deployment environment to its host string from ApiConfig.
 */
package cn.evlera.android.sdk.config;

public enum Environment {
    Daily,
    PreDeploy,
    Product;

    /**
     * 根据环境返回对应的Host
     */
    public String getHostUrl(){
        // Every constant has a case, so the production default is only a fallback; PreDeploy
        // yields the production host because HOST_PRE_DEPLOY aliases it.
        String hostUrl = ApiConfig.HOST_PRODUCT;
        switch (this){
            case Daily:
                hostUrl = ApiConfig.HOST_DAILY;
                break;
            case PreDeploy:
                hostUrl = ApiConfig.HOST_PRE_DEPLOY;
                break;
            case Product:
                hostUrl = ApiConfig.HOST_PRODUCT;
                break;
        }
        return hostUrl;
    }
}
