/*
 * Builds a selectable list of a chat room's users and hands the tapped one back to the caller as
 * the activity result. intData reads the room id, the creator and two member lists from the
 * intent, then starts a chain of NIM SDK callbacks: normal members, their profiles, guests, then
 * guest profiles. Each stage writes beans into the shared map, keyed by pin. setAllData then flags
 * the entries that came from the intent lists, removes the current user, ranks and sorts
 * everything into listAll, and hands that to the adapter. The search box filters listAll, so until
 * the chain ends both the list and any search result are empty.
 */
package com.lanrilix.redjixing.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.basic.modular.BaseApplication;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.sortListview.CharacterParser;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.RoomMemberListAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 房间-成员选择窗口
 */
public class RoomMemberSelectActivity extends BaseActivity<ModelPresenter> {

    private ImageView iv_back;//返回按钮

    /**
     * Read from the "chatRoomId" extra and passed to both member queries, normal and guest.
     */
    private String chatRoomId;//房间id
    private ChatRoomService chatRoomService;//网易IMsdk

    private RecyclerView recycleView;//列表控件
    private RoomMemberListAdapter roomAdapter;//列表适配器
    /**
     * Filled only once, at the end of the callback chain in setAllData. It is the source for every
     * search, and an empty keyword shows this same list object again.
     */
    private List<UserSelfBean> listAll;//全部的列表数据
    /**
     * Read only in setAllData. Each pin found here gets the table flag, and beans whose pin is not
     * yet in map are added to it as they are.
     */
    private List<UserSelfBean> memberList;//传递过来的成员列表
    /**
     * Beans with an empty pin are removed in intData. The rest get the link flag in setAllData,
     * and new pins are added to map the same way as memberList.
     */
    private List<UserSelfBean> voiceList;//语音房传递过来的麦上数据
    /**
     * Keys are account strings with their first five characters dropped, so they can be compared
     * with the pins of the intent lists and the creator. A later put for the same key replaces the
     * earlier bean. So a profile bean replaces the room bean, and a guest replaces a normal member
     * with the same pin.
     */
    private Map<String, UserSelfBean> map = new HashMap<>();//保存userPin为key的数据

    private EditText edt_search;//搜索框
    /**
     * getSelling on a nickname gives the string that a search keyword is matched against as a
     * prefix in filterData.
     */
    private CharacterParser characterParser;//汉字转首拼工具

    private List<UserSelfBean> chatRoomList;
    /**
     * Set to a new list at the start of each member stage, so it only holds the accounts of the
     * stage in progress. The strings are kept uncut, because this is the form passed to
     * fetchUserInfo.
     */
    private List<String> accounts;
    /**
     * Full account of the room creator, from the intent. Its first five characters are dropped
     * before it is compared with a pin. A null or empty value means no entry gets rank 1.
     */
    private String creator;

    /**
     * No presenter is used. This screen calls the NIM services itself.
     */
    @Override
    protected ModelPresenter getMyPresenter() {
        return null;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_member_select);
    }

    /**
     * Only looks up the views. The adapter is attached in intData and the listeners in bindEvent.
     */
    @Override
    protected void initView() {
        characterParser = CharacterParser.getInstance();
        iv_back = findView(R.id.iv_back);
        edt_search = findView(R.id.edt_search);
        recycleView = findView(R.id.recycleView);
    }

    @Override
    protected void intData() {
        // Has to be set before getNormal runs, because both member queries go through this
        // service.
        chatRoomService = NIMClient.getService(ChatRoomService.class);
        // May be null. setAllData checks for this before taking its substring.
        creator = getIntent().getStringExtra("creator");
        listAll = new ArrayList<>();
        // This cast and the next are unchecked. Both lists are read later without a null check, so
        // the caller has to supply both extras.
        memberList = (List<UserSelfBean>) getIntent().getSerializableExtra("memberList");
        voiceList = (List<UserSelfBean>) getIntent().getSerializableExtra("voiceList");
        chatRoomList = new ArrayList<>();
        chatRoomId=getIntent().getStringExtra("chatRoomId");

        // The adapter is attached while it is still empty. Rows only appear when setAllData calls
        // setData.
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        roomAdapter = new RoomMemberListAdapter(this);
        recycleView.setAdapter(roomAdapter);

        // Iterator.remove lets beans with a null or empty pin be dropped during the walk. Removing
        // inside a for-each loop would throw ConcurrentModificationException. Without this step,
        // an empty string would become a map key in setAllData.
        for (Iterator it = voiceList.listIterator(); it.hasNext(); ) {
            if (TextUtils.isEmpty(((UserSelfBean) it.next()).getPin())) {
                it.remove();
            }
        }
        // Only starts the chain. The SDK callbacks come later, so intData returns before any
        // member is loaded.
        getNormal();


    }

    /**
     * First stage of the chain. Every path through it ends by calling getGuest exactly once, so
     * the guest stage always runs, even after a failure.
     */
    private void getNormal() {

        // Asks for normal members, passing 0 as the time and 10000 as the limit. The
        // RequestCallbackWrapper routes success and failure alike into onResult, so the code
        // checks the result instead of the code.
        chatRoomService.fetchRoomMembers(chatRoomId, MemberQueryType.NORMAL, 0, 10000).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                                                                                                       @Override
                                                                                                       public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                                                                                                           // A null result, for example from a failed request,
                                                                                                           // skips straight to the guest stage so the list can
                                                                                                           // still be built.
                                                                                                           if (result == null) {
                                                                                                               getGuest();
                                                                                                               return;
                                                                                                           }
                                                                                                           if (result != null) {
                                                                                                               // Replaced rather than reused, so this stage only
                                                                                                               // collects its own accounts.
                                                                                                               accounts = new ArrayList<>();
                                                                                                               for (ChatRoomMember member : result) {
                                                                                                                   // Anonymous members are left out of both the map and
                                                                                                                   // the profile request.
                                                                                                                   if (member.getMemberType() != MemberType.ANONYMOUS) {
                                                                                                                       UserSelfBean userSelfBean = new UserSelfBean();
                                                                                                                       userSelfBean.setNickName(member.getNick());
                                                                                                                       // Drops the first five characters of the account to
                                                                                                                       // get the pin, the same cut used for every key in
                                                                                                                       // map.
                                                                                                                       userSelfBean.setPin(member.getAccount().substring(5));
                                                                                                                       // The nick and avatar here are the room-level
                                                                                                                       // values. They are what the list shows if the
                                                                                                                       // profile request fails.
                                                                                                                       userSelfBean.setIcon(member.getAvatar());
                                                                                                                       map.put(member.getAccount().substring(5), userSelfBean);
                                                                                                                       accounts.add(member.getAccount());

                                                                                                                   }
                                                                                                               }

                                                                                                               // No named normal members, so the profile request is
                                                                                                               // skipped and the chain moves straight to guests.
                                                                                                               if (accounts.size() == 0) {
                                                                                                                   getGuest();
                                                                                                                   return;
                                                                                                               }
                                                                                                               // One batch request for every account gathered
                                                                                                               // above, in their full uncut form.
                                                                                                               NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(
                                                                                                                       new RequestCallback<List<NimUserInfo>>() {
                                                                                                                           @Override
                                                                                                                           public void onSuccess(List<NimUserInfo> nimUserInfoss) {
                                                                                                                               // Each profile builds a new bean instead of updating
                                                                                                                               // the room bean. The put at the end of the loop then
                                                                                                                               // replaces the room bean under the same pin.
                                                                                                                               for (NimUserInfo info : nimUserInfoss) {
                                                                                                                                   UserSelfBean userSelfBean = new UserSelfBean();
                                                                                                                                   userSelfBean.setNickName(info.getName());
                                                                                                                                   userSelfBean.setPin(info.getAccount().substring(5));
                                                                                                                                   userSelfBean.setIcon(info.getAvatar());
                                                                                                                                   userSelfBean.setBirthday(info.getBirthday());

                                                                                                                                   // UNKNOWN and MALE both map to 1, and any other
                                                                                                                                   // gender maps to 2, so every profile gets one of
                                                                                                                                   // these two values.
                                                                                                                                   if (info.getGenderEnum() == GenderEnum.UNKNOWN || info.getGenderEnum() == GenderEnum.MALE) {
                                                                                                                                       userSelfBean.setSexType(1);
                                                                                                                                   } else {
                                                                                                                                       userSelfBean.setSexType(2);
                                                                                                                                   }

                                                                                                                                   // Keys missing from the extension map leave the
                                                                                                                                   // bean's own defaults. The (int) casts unbox an
                                                                                                                                   // Integer, so numeric values have to arrive as
                                                                                                                                   // Integer objects, and wealthIcon has to be a
                                                                                                                                   // String.
                                                                                                                                   if (info.getExtensionMap() != null) {
                                                                                                                                       if (info.getExtensionMap().get("userLevel") != null) {
                                                                                                                                           userSelfBean.setUserLevel((int) info.getExtensionMap().get("userLevel"));
                                                                                                                                       }
                                                                                                                                       if (info.getExtensionMap().get("age") != null) {
                                                                                                                                           userSelfBean.setAge((int) info.getExtensionMap().get("age"));
                                                                                                                                       }
                                                                                                                                       if (info.getExtensionMap().get("idVerfiy") != null) {
                                                                                                                                           userSelfBean.setIdVerify((int) info.getExtensionMap().get("idVerfiy"));
                                                                                                                                       }
                                                                                                                                       if (info.getExtensionMap().get("wealthIcon") != null) {
                                                                                                                                           userSelfBean.setWealthIcon((String) info.getExtensionMap().get("wealthIcon"));
                                                                                                                                       }
                                                                                                                                       if (info.getExtensionMap().get("wealthLevel") != null) {
                                                                                                                                           userSelfBean.setWealthLevel((int) info.getExtensionMap().get("wealthLevel"));
                                                                                                                                       }
                                                                                                                                       if (info.getExtensionMap().get("isRealIconVerify") != null) {
                                                                                                                                           userSelfBean.setIsRealIconVerify((int) info.getExtensionMap().get("isRealIconVerify"));
                                                                                                                                       }
                                                                                                                                   }
                                                                                                                                   // Replaces the room bean put for this pin in the
                                                                                                                                   // member loop, so profile data wins over the room
                                                                                                                                   // nick and avatar.
                                                                                                                                   map.put(info.getAccount().substring(5), userSelfBean);

                                                                                                                               }
                                                                                                                               // Continues only after the whole batch is in the
                                                                                                                               // map, which keeps the stages in order.
                                                                                                                               getGuest();
                                                                                                                           }

                                                                                                                           @Override
                                                                                                                           public void onFailed(int i) {
                                                                                                                               // A failed profile request still moves on. The room
                                                                                                                               // beans stay in the map unchanged.
                                                                                                                               getGuest();

                                                                                                                           }

                                                                                                                           @Override
                                                                                                                           public void onException(Throwable throwable) {
                                                                                                                               // Same as onFailed: the chain goes on with the
                                                                                                                               // room-level data.
                                                                                                                               getGuest();
                                                                                                                           }
                                                                                                                       });
                                                                                                           }

                                                                                                       }
                                                                                                   }
        );

    }

    /**
     * Second stage of the chain, the same as getNormal but for guests. Every branch ends in
     * exactly one call to setAllData, so the list is always built once.
     */
    private void getGuest() {
        // Same time and limit as the normal query, with the GUEST query type.
        chatRoomService.fetchRoomMembers(chatRoomId, MemberQueryType.GUEST, 0, 10000).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                                                                                                      @Override
                                                                                                      public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                                                                                                          // Unlike getNormal, a null result is handled by the
                                                                                                          // else branch below, which still builds the list.
                                                                                                          if (result != null) {
                                                                                                              // A fresh list, so the normal-member accounts are
                                                                                                              // not requested a second time.
                                                                                                              accounts = new ArrayList<>();
                                                                                                              for (ChatRoomMember member : result) {
                                                                                                                  if (member.getMemberType() != MemberType.ANONYMOUS) {
                                                                                                                      accounts.add(member.getAccount());
                                                                                                                      UserSelfBean userSelfBean = new UserSelfBean();
                                                                                                                      userSelfBean.setNickName(member.getNick());
                                                                                                                      userSelfBean.setIcon(member.getAvatar());
                                                                                                                      // The pin is cut the same way as in getNormal. A
                                                                                                                      // guest with the same pin as a normal member
                                                                                                                      // replaces that member's bean.
                                                                                                                      userSelfBean.setPin(member.getAccount().substring(5));
                                                                                                                      map.put(member.getAccount().substring(5), userSelfBean);

                                                                                                                  }
                                                                                                              }

                                                                                                              // No named guests, so the profile request is skipped
                                                                                                              // and the list is built from the normal-stage data
                                                                                                              // alone.
                                                                                                              if (accounts.size() == 0) {
                                                                                                                  setAllData();
                                                                                                                  return;
                                                                                                              }
                                                                                                              // Batch profile request for the guests only.
                                                                                                              NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(
                                                                                                                      new RequestCallback<List<NimUserInfo>>() {
                                                                                                                          @Override
                                                                                                                          public void onSuccess(List<NimUserInfo> nimUserInfoss) {
                                                                                                                              for (NimUserInfo info : nimUserInfoss) {
                                                                                                                                  UserSelfBean userSelfBean = new UserSelfBean();
                                                                                                                                  userSelfBean.setNickName(info.getName());
                                                                                                                                  userSelfBean.setPin(info.getAccount().substring(5));
                                                                                                                                  userSelfBean.setIcon(info.getAvatar());
                                                                                                                                  userSelfBean.setBirthday(info.getBirthday());

                                                                                                                                  // Same gender mapping as the normal stage: unknown
                                                                                                                                  // or male becomes 1, anything else becomes 2.
                                                                                                                                  if (info.getGenderEnum() == GenderEnum.UNKNOWN || info.getGenderEnum() == GenderEnum.MALE) {
                                                                                                                                      userSelfBean.setSexType(1);
                                                                                                                                  } else {
                                                                                                                                      userSelfBean.setSexType(2);
                                                                                                                                  }

                                                                                                                                  // The same extension keys and casts as the normal
                                                                                                                                  // stage, with the same Integer and String types
                                                                                                                                  // expected.
                                                                                                                                  if (info.getExtensionMap() != null) {
                                                                                                                                      if (info.getExtensionMap().get("userLevel") != null) {
                                                                                                                                          userSelfBean.setUserLevel((int) info.getExtensionMap().get("userLevel"));
                                                                                                                                      }
                                                                                                                                      if (info.getExtensionMap().get("age") != null) {
                                                                                                                                          userSelfBean.setAge((int) info.getExtensionMap().get("age"));
                                                                                                                                      }
                                                                                                                                      if (info.getExtensionMap().get("idVerfiy") != null) {
                                                                                                                                          userSelfBean.setIdVerify((int) info.getExtensionMap().get("idVerfiy"));
                                                                                                                                      }
                                                                                                                                      if (info.getExtensionMap().get("wealthIcon") != null) {
                                                                                                                                          userSelfBean.setWealthIcon((String) info.getExtensionMap().get("wealthIcon"));
                                                                                                                                      }
                                                                                                                                      if (info.getExtensionMap().get("wealthLevel") != null) {
                                                                                                                                          userSelfBean.setWealthLevel((int) info.getExtensionMap().get("wealthLevel"));
                                                                                                                                      }
                                                                                                                                      if (info.getExtensionMap().get("isRealIconVerify") != null) {
                                                                                                                                          userSelfBean.setIsRealIconVerify((int) info.getExtensionMap().get("isRealIconVerify"));
                                                                                                                                      }
                                                                                                                                  }
                                                                                                                                  // Replaces the guest's room bean with the profile
                                                                                                                                  // bean under the same pin.
                                                                                                                                  map.put(info.getAccount().substring(5), userSelfBean);

                                                                                                                              }

                                                                                                                              // The list is built once, at the end of the chain normal
                                                                                                                              // members, their info, guests, then guest info.
                                                                                                                              setAllData();
                                                                                                                          }

                                                                                                                          @Override
                                                                                                                          public void onFailed(int i) {
                                                                                                                              // A failed guest profile request still builds the
                                                                                                                              // list, using the room-level nick and avatar for
                                                                                                                              // guests.
                                                                                                                              setAllData();

                                                                                                                          }

                                                                                                                          @Override
                                                                                                                          public void onException(Throwable throwable) {
                                                                                                                              // Same as onFailed: whatever is in the map becomes
                                                                                                                              // the list.
                                                                                                                              setAllData();
                                                                                                                          }
                                                                                                                      });
                                                                                                          } else {
                                                                                                              // A null guest result still shows everyone collected
                                                                                                              // in the normal stage.
                                                                                                              setAllData();
                                                                                                          }

                                                                                                      }
                                                                                                  }
        );

    }

    /**
     * Final step. It merges the intent lists into the map, ranks each bean and fills listAll. It
     * appends without clearing, and relies on the chain calling it only once.
     */
    private void setAllData() {
        // When the pin is already in map, the flag goes on the map's bean and the intent bean is
        // dropped. Otherwise the intent bean itself is added.
        for (UserSelfBean item : memberList) {
            if (map.get(item.getPin()) != null) {
                map.get(item.getPin()).setTable(true);
            } else {
                item.setTable(true);
                map.put(item.getPin(), item);
            }
        }
        // Runs after the memberList loop, so a pin found in both lists ends up as one bean with
        // both table and link set.
        for (UserSelfBean item : voiceList) {
            if (map.get(item.getPin()) != null) {
                map.get(item.getPin()).setLink(true);
            } else {
                item.setLink(true);
                map.put(item.getPin(), item);
            }
        }
        // Runs after both merges, so the current user is left out even if the intent lists
        // contained their pin.
        map.remove(BaseApplication.getApplication().getUserPin());//排除自己
        // Each entry gets a rank. The first test that holds decides the rank, so the checks are in
        // priority order.
        for (Map.Entry<String, UserSelfBean> entry : map.entrySet()) {
            UserSelfBean value = entry.getValue();
            //设置排序
            if (!TextUtils.isEmpty(creator) && value.getPin().equals(creator.substring(5))) {
                // Example: the creator gets 1, even if also on memberList. A user on both intent
                // lists gets 2, because table is tested before link. A user only on voiceList gets
                // 3. Any other room member or guest gets 4.
                value.setOrder(1);
            } else if (value.isTable()) {
                value.setOrder(2);
            } else if (value.isLink()) {
                value.setOrder(3);
            } else {
                value.setOrder(4);
            }
            // Entries go in in HashMap order, which has no meaning. Only the sort below gives the
            // list its order.
            listAll.add(value);
        }

        //按照order进行排序
        Collections.sort(listAll, new Comparator<UserSelfBean>() {
            // Subtraction cannot overflow here, because ranks are 1 to 4 and differences stay
            // between -3 and 3. Collections.sort is stable, so users with the same rank keep the
            // map's iteration order.
            @Override
            public int compare(UserSelfBean o1, UserSelfBean o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });


        // The full ranked list is shown. This same list object is restored when the search keyword
        // is cleared.
        roomAdapter.setData(listAll);


    }

    /**
     * Uses roomAdapter, which intData creates, so this has to run after intData.
     */
    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets RESULT_CANCELED and no user.
                finish();
            }
        });
        // The position indexes the adapter's current data set. After a search that is the filtered
        // list, so the bean is read from getDateSet and not from listAll.
        roomAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Closes the soft keyboard before leaving, because the search box may still have
                // focus.
                closeKeyboard(RoomMemberSelectActivity.this);
                // The caller receives the pin in its cut form, plus the nickname, the icon URL and
                // the user level of the tapped bean.
                setResult(RESULT_OK, new Intent()
                        .putExtra("pin", roomAdapter.getDateSet().get(position).getPin())
                        .putExtra("name", roomAdapter.getDateSet().get(position).getNickName())
                        .putExtra("url", roomAdapter.getDateSet().get(position).getIcon())
                        .putExtra("userLevel", roomAdapter.getDateSet().get(position).getUserLevel())
                );
                finish();
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is trimmed, so a box holding only spaces shows the full list.
                String keyword = s.toString().trim();
                filterData(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 搜索匹配
     */
    private void filterData(String filterStr) {
        // A new list is built on every keystroke, so listAll itself is never changed by a search.
        List<UserSelfBean> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty keyword hands back listAll itself, not a copy, so the full ranked order
            // comes back.
            filterDateList = listAll;
        } else {
            filterDateList.clear();
            // A bean matches if its nickname contains the keyword, which is case-sensitive, or if
            // getSelling of the nickname starts with it. Beans with a null nickname never match a
            // non-empty keyword.
            for (UserSelfBean sortModel : listAll) {
                String name = sortModel.getNickName();
                //先默认传过来的数据为中文名字
                if (name != null && (name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr))) {
                    // Added in listAll order, so results keep their ranking. For example, the
                    // creator stays first whenever the creator matches.
                    filterDateList.add(sortModel);
                }
            }

        }
        // Replaces the adapter's data, and item clicks then resolve positions against this
        // filtered list.
        roomAdapter.setData(filterDateList);
    }

    @Override
    public int getBarColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.color_f7f7f7;
    }
}
