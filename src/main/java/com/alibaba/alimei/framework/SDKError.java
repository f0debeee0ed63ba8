package com.alibaba.alimei.framework;

/** The errors of the cloud space jobs, each with its code. */
public enum SDKError {
    AccountNotLogin(2000),
    DentryCopyBusinessError(2001),
    DentryCreateBusinessError(2002),
    DentryDeleteBusinessError(2003),
    DentryExist(2004),
    DentryFileInfoError(2005),
    DentryFileUploadError(2006),
    DentryMoveBusinessError(2007),
    DentryNameIllegal(2008),
    DentryNameTooLong(2009),
    DentryNotAuth(2010),
    DentryParentDirNotFound(2011),
    DentryPathUnEnable(2012),
    DentryPreviewDocError(2013),
    DentryPreviewFileTooLarge(2014),
    DentryRenameBusinessError(2015),
    DentryRestoreBusinessError(2016),
    DentrySaveError(2017),
    DentrySearchError(2018),
    DentryServiceUpgrade(2019),
    DentrySourceNotFound(2020),
    DentrySpaceFull(2021),
    DentrySpaceUpdateError(2022),
    DentrySyncError(2023),
    DentryTempUrlNotFound(2024),
    SpaceNotFound(2025);

    private final int mCode;

    SDKError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
