<?php
// Stands in for the app's backend: one router (php -S 127.0.0.1:18080 router.php) with SQLite, serving the paths the request classes post to.
$run = getenv('RUN_DIR') ?: dirname(__DIR__, 2) . '/.run';
$tz = trim((string) (getenv('TZ') ?: @file_get_contents('/etc/timezone')));
date_default_timezone_set(in_array($tz, timezone_identifiers_list()) ? $tz : 'UTC');

$path = parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH);
if (strncmp($path, '/upload/', 8) == 0) {
    $file = $run . rawurldecode($path);
    if (strpos($file, '..') !== false || !is_file($file)) { http_response_code(404); exit; }
    header('Content-Type: image/jpeg');
    readfile($file);
    exit;
}

$params = $_POST;
if (!$params && !$_FILES) parse_str(file_get_contents('php://input'), $params);
$where = ['1'];
$whereArgs = [];

function db() {
    static $db;
    global $run;
    if (!$db) {
        $file = "$run/backend.sqlite";
        $new = !is_file($file);
        $db = new PDO("sqlite:$file", null, null, [PDO::ATTR_ERRMODE => PDO::ERRMODE_EXCEPTION, PDO::ATTR_DEFAULT_FETCH_MODE => PDO::FETCH_ASSOC]);
        if ($new) $db->exec(file_get_contents(__DIR__ . '/schema.sql') . file_get_contents(__DIR__ . '/seed.sql'));
    }
    return $db;
}
function q($sql, $args = []) { $s = db()->prepare($sql); $s->execute($args); return $s; }
function p($k, $d = '') { global $params; return isset($params[$k]) ? (string) $params[$k] : $d; }
function now() { return date('Y-m-d H:i:s'); }
function safe($v) { return str_replace(['/', '\\', '..'], '', $v); }

function out($code, $msg, $rows = [], $extra = []) {
    $o = ['code' => $code, 'string' => $msg];
    if ($rows !== null) {
        $o['count'] = count($rows);
        $o['data'] = array_map(function ($r) { return array_map('strval', $r); }, $rows);
    }
    header('Content-Type: application/json; charset=utf-8');
    echo json_encode($extra + $o, JSON_UNESCAPED_UNICODE | JSON_INVALID_UTF8_SUBSTITUTE);
    exit;
}
function done($ok) { out($ok ? 1 : 0, $ok ? '操作成功' : '操作失败'); }
function rows($sql, $args = []) { $r = q($sql, $args)->fetchAll(); $r ? out(1, '获取成功', $r) : out(0, '没有更多信息'); }

// Filters: each adds a condition to $where/$whereArgs; sel() runs them, paged by 10 when asked.
function c($sql, ...$v) { global $where, $whereArgs; $where[] = $sql; array_push($whereArgs, ...$v); }
function given($v) { return $v !== '' && $v !== '全部' && $v !== 'null'; }
function eq($col, $key = null) { $v = p($key ?: $col); if (given($v)) c("$col = ?", $v); }
function area() { $v = p('Area'); if (given($v)) c("(Area = ? OR Area = '全部')", $v); }
function like($cols) {
    $v = p('Search');
    if ($v !== '') c('(' . implode(' OR ', array_map(function ($col) { return "$col LIKE ?"; }, $cols)) . ')', ...array_fill(0, count($cols), "%$v%"));
}
function sel($table, $paged = false, $order = 'Date DESC, ID DESC') {
    global $where, $whereArgs;
    $limit = $paged ? ' LIMIT 10 OFFSET ' . (max(1, (int) p('page', '1')) - 1) * 10 : '';
    rows("SELECT * FROM $table WHERE " . implode(' AND ', $where) . " ORDER BY $order$limit", $whereArgs);
}

// Writes: keys are "Column" or "Column=param"; upd() sets only the keys the request sent.
function vals($keys, $all) {
    global $params;
    $v = [];
    foreach (explode(' ', $keys) as $k) {
        [$col, $key] = array_pad(explode('=', $k), 2, $k);
        if ($all || isset($params[$key])) $v[$col] = p($key);
    }
    return $v;
}
function ins($table, $keys, $extra = []) {
    $v = $extra + vals($keys, true);
    q("INSERT INTO $table (" . implode(',', array_keys($v)) . ') VALUES (' . implode(',', array_fill(0, count($v), '?')) . ')', array_values($v));
    return db()->lastInsertId();
}
function upd($table, $keys, $id, $extra = []) {
    $v = $extra + vals($keys, false);
    $set = implode(',', array_map(function ($c) { return "$c = ?"; }, array_keys($v)));
    return q("UPDATE $table SET $set WHERE ID = ?", array_merge(array_values($v), [$id]))->rowCount() > 0;
}
function img($field, $rel) {
    global $run;
    $tmp = $_FILES[$field]['tmp_name'] ?? '';
    if ($tmp === '' && !isset($_POST[$field])) return false;
    $f = "$run/upload/$rel";
    @mkdir(dirname($f), 0777, true);
    return $tmp !== '' ? move_uploaded_file($tmp, $f) : file_put_contents($f, $_POST[$field]) !== false;
}
function imgs($fmt) { for ($k = 1; img("img$k", sprintf($fmt, $k)); $k++); return $k - 1; }
function who($tables) { $t = strtolower(p('Who')); if (!in_array($t, $tables)) done(false); return $t; }

const USER = 'ID, UserName, Type, NickName, Email, QQ, ComID, Company, Area, PEndTime, Checked';
const COMPANY = 'Name ComID Industry Scope Corporation PublisherID Linkman PhoneNumber Fax Email Address Area UserName ImageNum';
const JOB = 'Name Industry Scope Corporation PublisherWork ComProfile Linkman PhoneNumber Email Address Describtion Team Pay City Experience Education ComID Nature Guimo ImageNum';
const CV = 'Name Age Gender Native Marital Political Job Pay City Experience Education Major Graduation PhoneNumber Email Address Study Describtion Introduce UserName NickName Job_State F_S';
const PRODUCT = 'Name Size Category Price Stock Detail Send Area Other ComID UserName ImageNum';
const CARGO = 'Size Mode Quality Origin Destination Request LinkMan PhoneNumber';
const COMCG = 'Name Num Detail LinkMan PhoneNumber ComID Type';

$handlers = [
    // users
    '/login.php' => function () {
        $u = q('SELECT ' . USER . ', Password FROM users WHERE UserName = ?', [p('UserName')])->fetch();
        if (!$u || $u['Password'] !== p('Password')) out(0, '用户名或密码错误');
        if ($u['Checked'] === '0') out(0, '该账号已被限制登录');
        unset($u['Password']);
        out(1, '登录成功', [$u]);
    },
    '/register.php' => function () {
        $u = q('SELECT Password FROM users WHERE UserName = ?', [p('UserName')])->fetch();
        if (p('Type', 'null') === 'null') {
            if (!$u) out(0, '用户不存在');
            q('UPDATE users SET Password = ? WHERE UserName = ?', [p('Password'), p('UserName')]);
            out(1, '密码已修改', [['Password' => $u['Password']]]);
        }
        if ($u) out(0, '用户已存在');
        ins('users', 'UserName Password PhoneNumber Type');
        out(1, '注册成功');
    },
    '/check_user.php' => function () {
        q('SELECT 1 FROM users WHERE UserName = ?', [p('UserName')])->fetch() ? out(1, '用户已存在') : out(0, '用户不存在');
    },
    '/changeMyInfo.php' => function () {
        done(q('UPDATE users SET NickName = ?, Email = ?, QQ = ? WHERE UserName = ?', [p('NickName'), p('Email'), p('QQ'), p('UserName')])->rowCount());
    },
    '/change_usertype.php' => function () { done(q('UPDATE users SET Type = ? WHERE UserName = ?', [p('Type'), p('UserName')])->rowCount()); },
    '/change_userchecked.php' => function () { done(q('UPDATE users SET Checked = ? WHERE UserName = ?', [p('Checked'), p('UserName')])->rowCount()); },
    '/get_users.php' => function () {
        global $where, $whereArgs;
        like(['UserName', 'NickName']);
        rows('SELECT ' . USER . ' FROM users WHERE ' . implode(' AND ', $where) . ' ORDER BY ID', $whereArgs);
    },
    '/aboutVIP.php' => function () {
        $end = q('SELECT PEndTime FROM users WHERE UserName = ?', [p('UserName')])->fetchColumn();
        out(0, '支付未完成，会员未开通', null, ['data' => (string) $end]);
    },
    // companies
    '/get_company.php' => function () {
        if (p('All') !== 'true') { area(); c("Identification <> '0'"); }
        like(['Name']);
        sel('company', true);
    },
    '/get_myCompany.php' => function () { rows('SELECT * FROM company WHERE ID = ?', [p('ID')]); },
    '/write_company.php' => function () {
        $id = ins('company', COMPANY, ['Date' => now()]);
        img('img1', "company/logo/{$id}_logo.jpg");
        q('UPDATE users SET ComID = ?, Company = ? WHERE UserName = ?', [$id, p('Name'), p('UserName')]);
        out(1, '操作成功', [['ID' => $id]]);
    },
    '/update_company.php' => function () {
        $ok = upd('company', COMPANY, p('ID'));
        if ($ok) img('img1', 'company/logo/' . (int) p('ID') . '_logo.jpg');
        q('UPDATE users SET Company = ? WHERE ComID = ?', [p('Name'), p('ID')]);
        done($ok);
    },
    '/check_company.php' => function () { done(upd('company', 'Identification', p('ID'))); },
    // jobs
    '/get_job.php' => function () {
        if (p('All') !== 'true') { area(); c("State <> '0'"); c("Identification <> '0'"); }
        like(['Name', 'Company']);
        foreach (['Pay', 'Experience', 'Education', 'Nature', 'Guimo', 'Industry', 'City'] as $k) eq($k);
        sel('job', true);
    },
    '/get_myjob.php' => function () { c('ComID = ?', p('ComID')); sel('job'); },
    '/get_thejob.php' => function () { rows('SELECT * FROM job WHERE ID = ?', [p('ID')]); },
    '/write_job.php' => function () {
        $id = ins('job', JOB . ' PublisherID UserName Company Area', ['Date' => now()]);
        img('img1', "job/logo/{$id}_logo.jpg");
        done(true);
    },
    '/update_job.php' => function () {
        $ok = upd('job', JOB, p('ID'));
        if ($ok) img('img1', 'job/logo/' . (int) p('ID') . '_logo.jpg');
        done($ok);
    },
    '/check_job.php' => function () { done(upd('job', 'Identification', p('ID'))); },
    // résumés and applications
    '/get_cv.php' => function () {
        if (given(p('Area'))) c('City LIKE ?', '%' . p('Area') . '%');
        c("State <> '0'");
        sel('cv', true);
    },
    '/get_myCV.php' => function () { rows('SELECT * FROM cv WHERE UserName = ? AND F_S = ?', [p('UserName'), p('F_S')]); },
    '/update_CV.php' => function () {
        $id = p('ID') ?: q('SELECT ID FROM cv WHERE UserName = ? AND F_S = ?', [p('UserName'), p('F_S')])->fetchColumn();
        if ($id) upd('cv', CV, $id);
        else $id = ins('cv', CV, ['Date' => now()]);
        img('img1', 'CV/img/' . (int) $id . '.jpg');
        done(true);
    },
    '/get_cvcollect.php' => function () {
        rows('SELECT cv.*, c.ID AS CVCollectID FROM cvcollect c JOIN cv ON cv.ID = c.CVID WHERE c.UserName = ? ORDER BY c.ID DESC', [p('UserName')]);
    },
    '/write_cvcollect.php' => function () { done(ins('cvcollect', 'CVID UserName NickName', ['Date' => now()])); },
    '/send_CV.php' => function () { done(ins('sendcv', 'JobID ComID Company UserName NickName F_S Job', ['Date' => now()])); },
    '/get_job_sendCV.php' => function () { c('JobID = ?', p('JobID')); sel('sendcv'); },
    '/get_myCVstate.php' => function () { c('UserName = ?', p('UserName')); c('State = ?', p('State')); sel('sendcv'); },
    '/change_sendCV_state.php' => function () { done(upd('sendcv', 'State Opinion', p('ID'))); },
    // products, collections, cart
    '/get_product.php' => function () {
        if (p('All') !== 'true') { area(); c("State <> '0'"); c("Checked <> '0'"); }
        eq('ComID'); like(['Name']); eq('Category'); eq('F_ID'); eq('S_ID');
        sel('product', true);
    },
    '/get_myproduct.php' => function () { c('ComID = ?', p('ComID')); like(['Name']); sel('product', true); },
    '/write_product.php' => function () {
        $id = ins('product', PRODUCT . ' Company PublisherID F_ID S_ID', ['Date' => now()]);
        imgs('product/img/' . safe(p('ComID')) . "_{$id}_%d.jpg");
        done(true);
    },
    '/update_product.php' => function () {
        $ok = upd('product', PRODUCT . ' F_ID S_ID', p('ID'));
        if ($ok) imgs('product/img/' . safe(p('ComID')) . '_' . (int) p('ID') . '_%d.jpg');
        done($ok);
    },
    '/check_product.php' => function () { done(upd('product', 'Checked', p('ID'))); },
    '/get_productcollect.php' => function () {
        rows('SELECT p.*, c.ID AS ProductCollectID FROM productcollect c JOIN product p ON p.ID = c.ProductID WHERE c.UserName = ? ORDER BY c.ID DESC', [p('UserName')]);
    },
    '/write_productcollect.php' => function () { done(ins('productcollect', 'ProductID UserName NickName', ['Date' => now()])); },
    '/get_car.php' => function () {
        rows('SELECT p.*, c.howMany FROM car c JOIN product p ON p.ID = c.ProductID WHERE c.UserName = ? ORDER BY c.ID DESC', [p('UserName')]);
    },
    '/putInCar.php' => function () {
        $id = q('SELECT ID FROM car WHERE UserName = ? AND ProductID = ?', [p('UserName'), p('ProductID')])->fetchColumn();
        done($id ? q('UPDATE car SET howMany = howMany + ? WHERE ID = ?', [(int) p('howMany'), $id]) : ins('car', 'ProductID Name ComID Company UserName NickName howMany', ['Date' => now()]));
    },
    '/removeFromCar.php' => function () { done(q('DELETE FROM car WHERE UserName = ? AND ProductID = ?', [p('UserName'), p('ProductID')])->rowCount()); },
    // orders
    '/get_DDProduct.php' => function () {
        if (!given(p('UserName')) && !given(p('ComID'))) out(0, '没有更多信息');
        eq('UserName'); eq('ComID'); sel('ddproduct', false, 'ID DESC');
    },
    '/write_DDProduct.php' => function () {
        $phone = q('SELECT PhoneNumber FROM company WHERE ID = ?', [p('ComID')])->fetchColumn();
        ins('ddproduct', 'UserName NickName ProductID Price ComID ComName Name Num Remark SName SPhone SAddress', ['ComPhone' => (string) $phone, 'Date' => now()]);
        q('UPDATE product SET Sales = CAST(Sales AS INTEGER) + ? WHERE ID = ?', [(int) p('Num'), p('ProductID')]);
        done(true);
    },
    '/update_DDProduct.php' => function () { done(upd('ddproduct', 'ExpJobID', p('ID'))); },
    '/update_DD_time.php' => function () {
        $col = p('Who');
        if (!in_array($col, ['FHDate', 'SDDate', 'QRDate'])) done(false);
        done(upd('ddproduct', '', p('ID'), [$col => now()]));
    },
    // categories and industries
    '/get_classification.php' => function () { c('F_ID = ?', p('F_ID', '0')); c('S_ID = ?', p('S_ID', '0')); sel('classification', false, 'ID'); },
    '/write_classification.php' => function () { done(ins('classification', 'Category F_ID S_ID')); },
    '/get_industrylist.php' => function () { sel('industrylist', false, 'ID'); },
    '/write_industrylist.php' => function () { done(ins('industrylist', 'Industry')); },
    // supply and demand posts
    '/get_comcg.php' => function () { area(); like(['Name', 'Detail']); eq('Type'); c("State <> '0'"); sel('comcg', true); },
    '/get_mycomcg.php' => function () { c('ComID = ?', p('ComID')); sel('comcg'); },
    '/write_comcg.php' => function () { done(ins('comcg', COMCG . ' Company UserName NickName Area', ['Date' => now()])); },
    '/update_comcg.php' => function () { done(upd('comcg', COMCG, p('ID'))); },
    // logistics
    '/get_expcar.php' => function () { area(); sel('expcar', true); },
    '/write_expcar.php' => function () { done(ins('expcar', 'CarNum ' . CARGO . ' UserName NickName Area', ['Date' => now()])); },
    '/update_expcar.php' => function () { done(upd('expcar', 'CarNum ' . CARGO, p('ID'))); },
    '/get_expsend.php' => function () { area(); c("State <> '0'"); sel('expsend', true); },
    '/get_myexpsend.php' => function () { c('ComID = ?', p('ComID')); sel('expsend'); },
    '/write_expsend.php' => function () { done(ins('expsend', 'Name ' . CARGO . ' ComID Company UserName NickName Area BuyerUserName', ['Date' => now()])); },
    '/update_expsend.php' => function () { done(upd('expsend', 'Name ' . CARGO . ' BuyerUserName', p('ID'))); },
    '/get_expsendCount.php' => function () {
        out(1, '获取成功', null, ['count' => (int) q("SELECT COUNT(*) FROM expsend WHERE State = '1'")->fetchColumn()]);
    },
    '/get_expjob.php' => function () { foreach (['CID', 'ID', 'UserName', 'CUserName', 'BuyerUserName'] as $k) eq($k); sel('expjob'); },
    '/get_myexpjob.php' => function () { rows('SELECT * FROM expjob WHERE ID = ?', [p('ID')]); },
    '/write_expjob.php' => function () {
        done(ins('expjob', 'EName ENum CID CName CSize CMode CQuality COrigin CDestination CRequest CLinkMan CPhoneNumber ComID Company UserName NickName CUserName CNickName BuyerUserName', ['Date' => now()]));
    },
    '/update_expjoblc.php' => function () {
        q("UPDATE expjob SET Longitude = ?, Latitude = ? WHERE UserName = ? AND State NOT IN ('0', '3')", [p('Longitude'), p('Latitude'), p('UserName')]);
        done(true);
    },
    // news
    '/get_news.php' => function () { area(); sel('news', true, 'ID DESC'); },
    '/write_news.php' => function () {
        $day = date('Y-m-d');
        $id = ins('news', 'Title=title Abstract=abstract Content=content Article=article Other=other Remark=remark TallyName=tallyname UserName Area Picture=imageNum', ['Date' => $day]);
        imgs("news/$day/{$id}_%d.jpg");
        out(1, '发布成功', [['ID' => $id]]);
    },
    '/update_news.php' => function () {
        $day = preg_match('/^\d{4}-\d\d-\d\d$/', p('Date')) ? p('Date') : date('Y-m-d');
        imgs("news/$day/" . (int) p('ID') . '_%d.jpg');
        done(upd('news', 'Title Abstract Content Area Picture', p('ID'), ['Date' => $day]));
    },
    // messages
    '/get_message.php' => function () { area(); eq('Type'); sel('message'); },
    '/write_message.php' => function () {
        $area = q('SELECT Area FROM company WHERE ID = ? UNION ALL SELECT Area FROM users WHERE UserName = ?', [p('ComID'), p('UserName')])->fetchColumn();
        done(ins('message', 'Detail Type ComID Company UserName NickName', ['Area' => (string) $area, 'Date' => now()]));
    },
    // property services (seeded)
    '/get_wycustom.php' => function () { eq('Company'); sel('wycustom', false, 'ID'); },
    '/get_wyfactory.php' => function () { sel('wyfactory', false, 'ID'); },
    '/get_wyrent.php' => function () { sel('wyrent', false, 'ID'); },
    // generic row operations, by "Who"
    '/change_state.php' => function () { done(upd(who(['job', 'cv', 'comcg', 'product', 'expcar', 'expsend', 'expjob']), 'State', p('ID'))); },
    '/change_date.php' => function () { done(upd(who(['job', 'cv', 'comcg', 'product', 'expcar', 'expsend']), '', p('ID'), ['Date' => now()])); },
    '/remove_fromwho.php' => function () {
        $t = who(['job', 'news', 'product', 'comcg', 'expcar', 'expsend', 'classification', 'industrylist', 'sendcv', 'cvcollect', 'productcollect']);
        done(q("DELETE FROM $t WHERE ID = ?", [p('ID')])->rowCount());
    },
    '/write_scroll_img.php' => function () {
        $ok = in_array(p('File'), ['scroll', 'ad']) && img('img', p('File') . '/' . safe(p('Area')) . '_' . safe(p('Index')) . '.jpg');
        $ok ? out(1, '上传成功') : out(0, '上传失败');
    },
];

if (!isset($handlers[$path])) { http_response_code(404); out(0, 'no such path'); }
try {
    $handlers[$path]();
} catch (Throwable $e) {
    out(0, $e->getMessage());
}
