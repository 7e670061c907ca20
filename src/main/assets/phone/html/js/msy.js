/* 服务页面公用脚本：经 jsbrige 取登录信息，向门户请求本页 JSON 并逐条显示 */
var Msy = {
    portal: 'http://portal.example/mobileApp/',
    title: '',
    params: null,

    // 显示页面：标题，JSON 路径，是否个人查询（带 token），是否总显示门户的 resultMsg
    page: function (title, path, personal, showMsg) {
        var info, url, xhr;
        Msy.title = title;
        document.title = title;
        if (window.jsbrige) {
            jsbrige.setTitle(title);
        }
        if (!path) {
            return;
        }
        url = Msy.portal + path;
        if (personal) {
            if (!window.jsbrige) {
                return;
            }
            info = JSON.parse(jsbrige.getBaseInfo());
            if (info.resultCode != '1') {
                return; // 未登录：jsbrige 已打开登录页
            }
            url += '?token=' + encodeURIComponent(info.accessToken);
        }
        xhr = new XMLHttpRequest();
        xhr.onreadystatechange = function () {
            if (xhr.readyState == 4) {
                Msy.show(xhr.status == 200 ? xhr.responseText : '', showMsg);
            }
        };
        xhr.open('GET', url, true);
        xhr.send();
    },

    show: function (text, showMsg) {
        var r, body, i, j, html = '';
        try {
            r = JSON.parse(text);
        } catch (e) {
            r = {resultCode: -1, resultMsg: '网络连接失败'};
        }
        if (r.resultCode != 1 || showMsg) {
            html += '<p class="msg">' + Msy.esc(r.resultMsg) + '</p>';
        }
        body = r.resultBody;
        if (body) {
            body.fields = body.fields || [];
            body.list = body.list || [];
            if (body.list.length == 0) {
                html += '<p>暂无信息</p>';
            }
            for (i = 0; i < body.list.length; i++) {
                html += '<div class="item">';
                for (j = 0; j < body.fields.length; j++) {
                    html += '<div><b>' + Msy.esc(body.fields[j].label) + '：</b>'
                        + Msy.esc(body.list[i][body.fields[j].key]) + '</div>';
                }
                html += '</div>';
            }
        }
        document.getElementById('msy').innerHTML = html;
    },

    esc: function (s) {
        return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
    },

    // 帮助（菜单触发）
    showHelpDialog: function () {
        alert('当前服务：' + Msy.title);
    }
};

// 应用经 jsbrige.getParams() 回传参数
function receiveParameters(obj) {
    Msy.params = obj;
}

document.write('<style>body{margin:0;padding:8px;font-size:16px}.item{padding:6px 0;border-bottom:1px solid #ddd}'
    + '.item div{padding:2px 0;white-space:pre-wrap}.item b{font-weight:normal;color:#666}.msg{color:#c00}a{display:block;padding:8px 0}</style>');
