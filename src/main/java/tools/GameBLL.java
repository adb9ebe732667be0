/*
 * Turns locally stored user and score data into request models, and writes a registration response
 * back into local preferences. getInstance returns one shared object, created on its first call.
 * Every model gets the API key from Common, and user fields all come from PrefManager.
 * setUserRegisterModelPref and getCustomer mirror each other: province and city are stored as -1
 * when absent, and are sent only in Persian mode.
 */
package tools;

import controller.utils.NoticeUtils;
import controller.utils.ScoreUtils;

import java.util.ArrayList;
import java.util.List;

import models.Customer;
import models.CustomerModel;
import models.GameScore;
import models.GameScoreModel;
import models.Scores;
import models.WebUser;
import models.WebUserModel;
import models.WebUserRegisteredModel;

public class GameBLL {

    private static GameBLL gameBLL;

    public static GameBLL getInstance() {
        if (gameBLL == null) {
            gameBLL = new GameBLL();
        }
        return gameBLL;
    }

    /**
     * The customer profile is copied into preferences only on the first site registration, while
     * the web user id, identity key, phone number and coins are updated on every call.
     */
    public void setUserRegisterModelPref(WebUserRegisteredModel user, String telNo) {
        PrefManager pref = new PrefManager();
        if (!pref.isRegisterInWebsite()) { // if first registration in whole platform
            // A missing gender defaults to true before being stored.
            if (user.getCustomer().isMan() == null)
                user.getCustomer().setGender(true);
            // Outside Persian the province and city are sent as null; they are stored as -1, as UserRegister does.
            if (user.getCustomer().getProvinceCode() == null)
                user.getCustomer().setProvinceCode(-1);
            if (user.getCustomer().getCityCode() == null)
                user.getCustomer().setCityCode(-1);

            pref.setRegister(user.getCustomer().getCustomerID(), user.getCustomer().getName(), user.getCustomer().getAgeRange(),
                    user.getCustomer().getCountryCode(), user.getCustomer().getCountryName(),
                    user.getCustomer().getProvinceCode(), user.getCustomer().getProvinceName(),
                    user.getCustomer().getCityCode(), user.getCustomer().getCityName(),
                    user.getCustomer().getRelatedID(),
                    user.getCustomer().getPhoneModel(),
                    user.getCustomer().getProfileImage(),
                    user.getCustomer().isMan());
            pref.setRegisterInWebsite();
        }
        pref.setWebUserID(user.getWebUserID());
        pref.setIdentityWebUser(user.getIdentityKey());
        pref.setTelNo(telNo);
        // Coins are cast to int, so any fractional part is dropped.
        pref.setCoin((int) user.getCoin());
        if (user.getGameResult() != null)
            NoticeUtils.setChildrenCustomers(user.getGameResult().getCustomerList());
    }


    public WebUserModel createWebUserModel(WebUser webUser) {
        WebUserModel webUserModel = new WebUserModel();
        webUserModel.setWebUser(webUser);
        webUserModel.setKey(Common.getApiKey());
        return webUserModel;
    }

    /**
     * Rebuilds the customer from preferences. Province and city codes are sent only in Persian
     * mode and are null otherwise, and relatedID is set only when one is stored.
     */
    public Customer getCustomer() {
        PrefManager pref = new PrefManager();
        Customer customer = new Customer();

        customer.setCustomerID(pref.getCustomerID());
        customer.setName(pref.getName());
        customer.setTelNo(pref.getTelNo());
        customer.setProfileImage(pref.getProfileImage());
        customer.setAgeRange(pref.getAgeRange());
        customer.setCountryCode(pref.getCountryCode());
        customer.setCountryName(pref.getCountryName());
        customer.setProvinceCode(pref.getPersianLanguage() ? Integer.valueOf(pref.getProvinceCode()) : null);
        customer.setProvinceName(pref.getProvinceName());
        customer.setCityCode(pref.getPersianLanguage() ? Integer.valueOf(pref.getCityCode()) : null);
        customer.setCityName(pref.getCityName());
        customer.setGender(pref.getUserGender());
        customer.setPhoneModel(pref.getPhoneModel());
        if (pref.getRelatedID() != null)
            customer.setRelatedID(pref.getRelatedID());

        return customer;
    }

    /**
     * Copies each of the last stored scores into a GameScore tagged with the stored customer and
     * web user ids. With a null or empty list the model is still built, with an empty score list.
     * The model also carries the phone number, coins, version name and the first-save flag.
     */
    public GameScoreModel createSaveGameScoreModel() {
        List<Scores> scoreList = ScoreUtils.getLastScores();
        List<GameScore> listGameScores = new ArrayList<>();
        if (scoreList != null && scoreList.size() > 0) {
            for (int i = 0; i < scoreList.size(); i++) {
                GameScore modelScore = new GameScore();
                modelScore.setSpeed(scoreList.get(i).getSpeed());
                modelScore.setMemory(scoreList.get(i).getMemory());
                modelScore.setAccuracy(scoreList.get(i).getAccuracy());
                modelScore.setObservation(scoreList.get(i).getObservation());
                modelScore.setCalculation(scoreList.get(i).getCalculation());
                modelScore.setJudgement(scoreList.get(i).getJudgement());

                modelScore.setUniqueID(scoreList.get(i).getUniqueID());
                modelScore.setScore(scoreList.get(i).getScore());
                modelScore.setLevelID(scoreList.get(i).getLevelID());
                modelScore.setCustomerID(new PrefManager().getCustomerID());
                modelScore.setWebUserID(new PrefManager().getWebUserID());

                listGameScores.add(modelScore);
            }
        }

        PrefManager pref = new PrefManager();
        GameScoreModel model = new GameScoreModel();
        model.setScores(listGameScores);
        model.setKey(Common.getApiKey());
        model.setTelNo(pref.getTelNo());
        model.setWebUserID(new PrefManager().getWebUserID());
        model.setCoinCount(pref.getCoin());
        model.setVersionName(Common.getVersionName());
        model.setFirstCalled(pref.isFirstSaveScore());
        return model;
    }

    /**
     * Ranking requests send a single score entry holding only the web user id; age range and city
     * code go as strings, and country-wide ranking is chosen whenever the app is not in Persian.
     */
    public GameScoreModel createRankingGameScoreModel() {
        PrefManager pref = new PrefManager();
        GameScoreModel model = new GameScoreModel();
        List<GameScore> listGameScores = new ArrayList<>();
        GameScore modelScore = new GameScore();
        modelScore.setWebUserID(pref.getWebUserID());
        listGameScores.add(modelScore);
        model.setScores(listGameScores);
        model.setKey(Common.getApiKey());
        model.setVersionName(Common.getVersionName());
        model.setSameAge("" + pref.getAgeRange());
        model.setSameCity("" + pref.getCityCode());
        model.setByCountry(!pref.getPersianLanguage());
        return model;
    }

    /**
     * Wraps getCustomer's preference-built customer with the API key.
     */
    public CustomerModel saveCustomerModel() {
        CustomerModel model = new CustomerModel();
        model.setCustomer(getInstance().getCustomer());
        model.setKey(Common.getApiKey());
        return model;
    }
}
