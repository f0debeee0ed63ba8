package app.device;

/** The Huawei EMUI policy functions under the name some callers use; they live in HuaweiPolicyManager. */
public class HuaweiEmuiPolicy extends HuaweiPolicyManager {
}
