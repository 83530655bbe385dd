// Stand-in for the WeChat SDK's request base class (com.tencent.mm.sdk.modelbase.BaseReq,
// libammsdk), which no package registry serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
